// Stand-in for the bridge SDK, which no registry serves: its HTTP client, written from its callers on
// the JDK's HttpURLConnection, which also takes the JDK's proxy settings (http.proxyHost, http.proxyPort).
package com.zenvonor.x3.bridge.sdk.httpclient;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * This class sends HTTP requests.
 */
public class X3HttpClient
{
  /**
   * Send an HTTP GET request.
   * 
   * @param aUrl The URL.
   * @return the response, whatever its status.
   * @throws Exception If the URL is malformed or the server can't be reached.
   */
  public X3HttpResponse get(String aUrl) throws Exception
  {
    HttpURLConnection wConnection = (HttpURLConnection) new URL(aUrl).openConnection();
    try
    {
      int wStatus = wConnection.getResponseCode();
      // An error status has its body in the error stream, which is null when there is none.
      InputStream wIn = (wStatus >= 400) ? wConnection.getErrorStream() : wConnection.getInputStream();
      byte[] wBody = new byte[0];
      if (wIn != null)
      {
        try (wIn)
        {
          wBody = wIn.readAllBytes();
        }
      }
      return new X3HttpResponse(wStatus, wConnection.getContentEncoding(), wBody.length, new String(wBody, X3HttpClient.charsetOf(wConnection.getContentType())));
    }
    finally
    {
      wConnection.disconnect();
    }
  }

  /**
   * @param aContentType Content-Type header, or null.
   * @return the charset that it names, UTF-8 when it names none.
   */
  private static Charset charsetOf(String aContentType)
  {
    int wAt = (aContentType == null) ? -1 : aContentType.toLowerCase().indexOf("charset=");
    return (wAt < 0) ? StandardCharsets.UTF_8 : Charset.forName(aContentType.substring(wAt + 8).split(";")[0].replace("\"", "").trim());
  }
}

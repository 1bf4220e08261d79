// Stand-in for the bridge SDK, which no registry serves: an HTTP response, written from its callers.
package com.zenvonor.x3.bridge.sdk.httpclient;

/**
 * The response to an HTTP request.
 */
public class X3HttpResponse
{
  private final int pStatusCode;
  private final String pContentEncoding;
  private final int pContentLength;
  private final String pText;

  X3HttpResponse(int aStatusCode, String aContentEncoding, int aContentLength, String aText)
  {
    this.pStatusCode = aStatusCode;
    this.pContentEncoding = aContentEncoding;
    this.pContentLength = aContentLength;
    this.pText = aText;
  }

  public int getStatusCode()
  {
    return this.pStatusCode;
  }

  /** @return the Content-Encoding header, null without one. */
  public String getContentEncoding()
  {
    return this.pContentEncoding;
  }

  /** @return the number of bytes of the body received. */
  public int getContentLength()
  {
    return this.pContentLength;
  }

  public String getText()
  {
    return this.pText;
  }
}

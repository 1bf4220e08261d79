/*
 * Runs httpget against a JDK HttpServer on the loopback address, outside any OSGi framework,
 * because CommandConsoleHttp is built without a context. It checks the printed status, encoding,
 * length and text, and the help that is printed when no URL is given.
 */
package com.zenvonor.x3.bridge.bundle.sdk.commands;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zenvonor.x3.bridge.bundle.sdk.EquinoxTestBase;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * httpget against a local HTTP server.
 */
class CommandConsoleHttpTest
{
  @Test
  void httpgetPrintsStatusEncodingLengthAndText() throws Exception
  {
    // Port 0 takes a free port, and a backlog of 0 uses the system default.
    HttpServer wServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    wServer.createContext("/page", aExchange ->
    {
      byte[] wBody = "Hello bridge".getBytes(StandardCharsets.UTF_8);
      // Without this header, X3HttpResponse.getContentEncoding would be null and the expected
      // "identity" line would not appear.
      aExchange.getResponseHeaders().add("Content-Encoding", "identity");
      // "Hello bridge" is 12 bytes in UTF-8, which gives the expected "Content length : 12".
      aExchange.sendResponseHeaders(200, wBody.length);
      aExchange.getResponseBody().write(wBody);
      aExchange.close();
    });
    wServer.start();
    try
    {
      String wOut = EquinoxTestBase.run(new CommandConsoleHttp(), "httpget", "http://localhost:" + wServer.getAddress().getPort() + "/page");
      assertTrue(wOut.contains("Status : 200\nContent encoding : identity\nContent length : 12\nContent text : Hello bridge\n"), wOut);
    }
    finally
    {
      // stop(0) closes the server at once, even when a test fails.
      wServer.stop(0);
    }
  }

  @Test
  void withoutUrlHttpgetPrintsItsHelp() throws Exception
  {
    // With no URL, the command prints its help, which ends with the example line.
    assertTrue(EquinoxTestBase.run(new CommandConsoleHttp(), "httpget").endsWith("For example : httpget http://www.vendor.example\n"));
  }
}

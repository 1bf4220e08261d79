// Plain stand-in for the bridge server, which can't be had here: its remote services endpoint. On the
// loopback address, it tells each client that connects the class names of the services that the bridge
// registered, one a line and an empty line after them, then holds the connection until the client
// closes it.
package com.zenvonor.x3.bridge.standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.osgi.framework.Constants;
import org.osgi.framework.ServiceRegistration;

/**
 * This class serves the bridge's services to remote clients.
 */
class CBridgeEndpoint
{
  /** Listening socket */
  private final ServerSocket pServer;
  /** Services served */
  private final List<ServiceRegistration<?>> pServices;

  /**
   * Listen on a port of this machine.
   * 
   * @param aPort The port.
   * @param aServices The services served.
   * @throws IOException If the port can't be listened to.
   */
  CBridgeEndpoint(int aPort, List<ServiceRegistration<?>> aServices) throws IOException
  {
    this.pServer = new ServerSocket(aPort, 50, InetAddress.getLoopbackAddress());
    this.pServices = aServices;
    CBridgeEndpoint.daemon(this::accept);
  }

  void close() throws IOException
  {
    this.pServer.close();
  }

  private void accept()
  {
    try
    {
      while (true)
      {
        Socket wClient = this.pServer.accept();
        CBridgeEndpoint.daemon(() -> this.serve(wClient));
      }
    }
    catch (IOException aClosed)
    {
      // The endpoint is closed.
    }
  }

  private void serve(Socket aClient)
  {
    try (aClient; InputStream wIn = aClient.getInputStream())
    {
      PrintWriter wOut = new PrintWriter(aClient.getOutputStream(), false, StandardCharsets.UTF_8);
      for (ServiceRegistration<?> wService : this.pServices)
      {
        for (String wClass : (String[]) wService.getReference().getProperty(Constants.OBJECTCLASS))
        {
          wOut.print(wClass + "\n");
        }
      }
      wOut.print("\n");
      wOut.flush();
      // Hold the connection until the client closes it.
      while (wIn.read() != -1)
      {
        continue;
      }
    }
    catch (IOException aLost)
    {
      // The client is gone.
    }
  }

  private static void daemon(Runnable aTask)
  {
    Thread wThread = new Thread(aTask, "bridge endpoint");
    wThread.setDaemon(true);
    wThread.start();
  }
}

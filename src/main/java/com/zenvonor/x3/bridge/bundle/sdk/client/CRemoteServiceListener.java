package com.zenvonor.x3.bridge.bundle.sdk.client;

import com.zenvonor.x3.bridge.sdk.logging.X3BundleLogger;

import org.eclipse.ecf.remoteservice.IRemoteServiceListener;
import org.eclipse.ecf.remoteservice.events.IRemoteServiceEvent;
import org.eclipse.ecf.remoteservice.events.IRemoteServiceRegisteredEvent;
import org.eclipse.ecf.remoteservice.events.IRemoteServiceUnregisteredEvent;

/**
 * This class CRemoteServiceListener is a listener for remotes services.
 */
public class CRemoteServiceListener extends X3BundleLogger implements IRemoteServiceListener
{
  //
  // Public methods
  //

  /**
   * Method of listenner to catch the association event.
   */
  public void handleServiceEvent(IRemoteServiceEvent event)
  {
    if (event instanceof IRemoteServiceRegisteredEvent)
    {
      // Only the first class name of the event is logged; an event with no class names would throw
      // here.
      this.log("Registered remote service : "+event.getClazzes()[0]);
    }
    else if (event instanceof IRemoteServiceUnregisteredEvent)
    {
      this.log("Unregistered remote service : "+event.getClazzes()[0]);
    }
  }
}

package com.zenvonor.x3.bridge.bundle.sdk.client;

import com.zenvonor.x3.bridge.sdk.base.X3ConfigBase;
import com.zenvonor.x3.bridge.sdk.logging.X3BundleLogger;

import org.eclipse.ecf.core.ContainerConnectException;
import org.eclipse.ecf.core.ContainerCreateException;
import org.eclipse.ecf.core.ContainerFactory;
import org.eclipse.ecf.core.IContainer;
import org.eclipse.ecf.core.identity.ID;
import org.eclipse.ecf.core.identity.IDFactory;
import org.eclipse.ecf.remoteservice.IRemoteServiceContainerAdapter;
import org.osgi.framework.InvalidSyntaxException;

/**
 * This class CRemoteProxy is the registrar to register remotes services on the client and server side.
 */
public class CRemoteProxy extends X3BundleLogger
{
  //
  // Members
  //

  /** Current Container */
  private IContainer pContainer;
  /** Current Container Adapter */
  private IRemoteServiceContainerAdapter pContainerAdapter;
  /** Remote service listener, removed at stop */
  private CRemoteServiceListener pListener;
  /** Container type */
  private final String pContainerType = "ecf.generic.client";


  //
  // Constructors
  //

  /**
   * Constructor a new CRemoteProxy to being ready to register remotes proxys.
   */
  CRemoteProxy()
  {
    // If creation fails, the error is only printed and pContainer stays null, so startListenning
    // would then fail on it.
    try
    {
      // Creation remotes services proxys container
      this.log("Start ECF container creation.");
      this.pContainer = ContainerFactory.getDefault().createContainer(this.pContainerType);
      this.log("ECF container : "+this.pContainer.toString());
    }
    catch (ContainerCreateException aException)
    {
      aException.printStackTrace();
    }
  }


  //
  // Protected methods
  //

  /**
   * Start listenning for proxys services.
   */
  protected void startListenning()
  {
    this.log("start listenning for proxys remote services");

    try
    {
      // Get Remote Service Container Adapter
      this.log("Get remote service container adapter");
      // Read as an adapter of the container; a NullPointerException is not caught here and goes
      // back to start().
      this.pContainerAdapter = pContainer.getAdapter(IRemoteServiceContainerAdapter.class);

      // Add Remote Service Listener
      this.pListener = new CRemoteServiceListener();
      this.log("Adding remote services listenner");
      // The listener is added before the lookup, so registration events from that lookup are not
      // missed.
      this.pContainerAdapter.addRemoteServiceListener(this.pListener);

      // Lookup Remote Services References
      this.log("Lookup Remote Services References on "+this.getECFBridgeUrl());
      ID wID = IDFactory.getDefault().createID(this.pContainer.getConnectNamespace(), this.getECFBridgeUrl());
      // The references returned are not kept; the call is made for its side effect of connecting
      // and of firing listener events.
      this.pContainerAdapter.getRemoteServiceReferences(wID, null, null);
    } catch (ContainerConnectException aExceptionC)
    {
      aExceptionC.printStackTrace();
    } catch (InvalidSyntaxException aExceptionI)
    {
      aExceptionI.printStackTrace();
    }
  }

  /**
   * Stop listenning for proxys services.
   */
  protected void stopListenning()
  {
    this.log("stop listenning for proxys remote services");

    // Disconnect from the bridge: the listener is told of the unregistered services. Then remove the
    // listener and dispose of the container, if it was created.
    if (this.pContainer != null)
    {
      this.pContainer.disconnect();
      this.pContainerAdapter.removeRemoteServiceListener(this.pListener);
      this.pContainer.dispose();
    }
    // Free all objects
    this.pContainerAdapter = null;
    this.pContainer = null;
  }


  //
  // Private methods
  //

  /**
   * This methods returns the bundle config structure.
   * 
   * @return bundle config structure.
   */
  private X3ConfigBase getBundleConfig()
  {
    // Depends on the static activator still being set, so this fails after stop() or before
    // start().
    return ActivatorSdkClient.getActivator().getBundleConfig();
  }

  /**
   * This method returns the bridge URL.
   * 
   * @return the bridge URL.
   */
  private String getECFBridgeUrl()
  {
    // Create bridge URL
    String wHostname = this.getBundleConfig().getParam("bridge.server.hostname");
    String wPort = this.getBundleConfig().getParam("bridge.server.port");
    // A missing parameter is joined in as the text "null", with no check.
    return "ecftcp://"+wHostname+":"+wPort+"/bridge";
  }
}

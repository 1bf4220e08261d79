// Stand-in for ECF's generic provider, which no registry serves: its "ecf.generic.client" container
// type, with only what CRemoteProxy and CRemoteServiceListener call doing work. Its connect namespace
// is ECF's URI one; it speaks the line protocol of the stand-in bridge (CBridgeEndpoint), and keeps
// its remote service listeners in ECF's own RemoteServiceContainerAdapterImpl.
package com.zenvonor.x3.bridge.standin.ecf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.ecf.core.AbstractContainer;
import org.eclipse.ecf.core.ContainerConnectException;
import org.eclipse.ecf.core.ContainerFactory;
import org.eclipse.ecf.core.ContainerTypeDescription;
import org.eclipse.ecf.core.IContainer;
import org.eclipse.ecf.core.identity.ID;
import org.eclipse.ecf.core.identity.IDFactory;
import org.eclipse.ecf.core.identity.Namespace;
import org.eclipse.ecf.core.identity.URIID;
import org.eclipse.ecf.core.provider.BaseContainerInstantiator;
import org.eclipse.ecf.core.security.IConnectContext;
import org.eclipse.ecf.remoteservice.IRemoteServiceReference;
import org.eclipse.ecf.remoteservice.RemoteServiceContainerAdapterImpl;
import org.eclipse.ecf.remoteservice.events.IRemoteServiceEvent;
import org.eclipse.ecf.remoteservice.events.IRemoteServiceRegisteredEvent;
import org.eclipse.ecf.remoteservice.events.IRemoteServiceUnregisteredEvent;

/**
 * A client container that learns the remote services of the bridge that it connects to.
 */
public class CGenericClientContainer extends AbstractContainer
{
  /** Container type */
  public static final String CONTAINER_TYPE = "ecf.generic.client";
  /** Connect namespace: turns "ecftcp://HOST:PORT/path" into an ID */
  private static final Namespace NAMESPACE = new URIID.URIIDNamespace();

  /** Container ID */
  private final ID pID = IDFactory.getDefault().createGUID();
  /** Remote service adapter */
  private final Adapter pAdapter = new Adapter();
  /** Connection to the bridge, null when not connected */
  private Socket pSocket;
  /** Bridge connected to */
  private ID pConnectedID;
  /** Class names of the remote services of the bridge */
  private final List<String> pServices = new ArrayList<>();

  /**
   * Make the container type known to ECF's container factory.
   */
  public static void register()
  {
    ContainerFactory.getDefault().addDescription(new ContainerTypeDescription(CGenericClientContainer.CONTAINER_TYPE, new BaseContainerInstantiator()
    {
      @Override
      public IContainer createInstance(ContainerTypeDescription aDescription, Object[] aParameters)
      {
        return new CGenericClientContainer();
      }
    }, "Stand-in generic client container"));
  }

  @Override
  public void connect(ID aTarget, IConnectContext aConnectContext) throws ContainerConnectException
  {
    URI wUri = ((URIID) aTarget).toURI();
    try
    {
      this.pSocket = new Socket(wUri.getHost(), wUri.getPort());
      BufferedReader wIn = new BufferedReader(new InputStreamReader(this.pSocket.getInputStream(), StandardCharsets.UTF_8));
      for (String wLine = wIn.readLine(); wLine != null && !wLine.isEmpty(); wLine = wIn.readLine())
      {
        this.pServices.add(wLine);
      }
    }
    catch (IOException aException)
    {
      // Nothing was announced: close the connection without any event.
      this.pServices.clear();
      this.disconnect();
      throw new ContainerConnectException("Can't connect to " + wUri, aException);
    }
    // Unlike ECF's client containers, this fires no connecting or connected container event; only
    // remote service events.
    this.pConnectedID = aTarget;
    for (String wService : this.pServices)
    {
      this.pAdapter.fire(new Registered(wService));
    }
  }

  @Override
  public void disconnect()
  {
    if (this.pSocket == null)
    {
      return;
    }
    try
    {
      this.pSocket.close();
    }
    catch (IOException aException)
    {
      // Closed all the same.
    }
    this.pSocket = null;
    for (String wService : this.pServices)
    {
      this.pAdapter.fire(new Unregistered(wService));
    }
    this.pServices.clear();
    this.pConnectedID = null;
  }

  @Override
  public ID getConnectedID()
  {
    return this.pConnectedID;
  }

  @Override
  public Namespace getConnectNamespace()
  {
    return CGenericClientContainer.NAMESPACE;
  }

  @Override
  public ID getID()
  {
    return this.pID;
  }

  @Override
  public <T> T getAdapter(Class<T> aAdapter)
  {
    return aAdapter.isInstance(this.pAdapter) ? aAdapter.cast(this.pAdapter) : super.getAdapter(aAdapter);
  }

  /**
   * ECF's remote service adapter, which connects this container to a target when it looks up remote
   * service references there.
   */
  private class Adapter extends RemoteServiceContainerAdapterImpl
  {
    Adapter()
    {
      super(CGenericClientContainer.this);
    }

    @Override
    protected void connectToRemoteServiceTarget(ID aTarget) throws ContainerConnectException
    {
      CGenericClientContainer.this.connect(aTarget, null);
    }

    void fire(IRemoteServiceEvent aEvent)
    {
      this.fireRemoteServiceListeners(aEvent);
    }
  }

  /**
   * An event about one remote service of the bridge.
   */
  private class Event implements IRemoteServiceEvent
  {
    /** Class name of the service */
    private final String pClazz;

    Event(String aClazz)
    {
      this.pClazz = aClazz;
    }

    @Override
    public String[] getClazzes()
    {
      // One class name an event here; ECF fires one event a remote service, with all its class
      // names.
      return new String[] { this.pClazz };
    }

    @Override
    public ID getContainerID()
    {
      return CGenericClientContainer.this.pConnectedID;
    }

    @Override
    public ID getLocalContainerID()
    {
      return CGenericClientContainer.this.pID;
    }

    @Override
    public IRemoteServiceReference getReference()
    {
      // This stub gives null, unlike ECF, whose remote service events carry the reference of the
      // service.
      return null;
    }
  }

  private class Registered extends Event implements IRemoteServiceRegisteredEvent
  {
    Registered(String aClazz)
    {
      super(aClazz);
    }
  }

  private class Unregistered extends Event implements IRemoteServiceUnregisteredEvent
  {
    Unregistered(String aClazz)
    {
      super(aClazz);
    }
  }
}

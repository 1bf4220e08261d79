// Plain stand-in for the bridge server, which can't be had here: the activator of the stand-in bundle.
// It registers the bridge's configuration and pool services, serves them to remote clients
// (CBridgeEndpoint), and makes ECF's "ecf.generic.client" container type known (CGenericClientContainer).
package com.zenvonor.x3.bridge.standin;

import com.zenvonor.x3.bridge.sdk.services.IX3ServiceConfig;
import com.zenvonor.x3.bridge.sdk.services.IX3ServicePool;
import com.zenvonor.x3.bridge.standin.ecf.CGenericClientContainer;

import java.util.List;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * This class starts and stops the stand-in bridge.
 */
public class CBridgeActivator implements BundleActivator
{
  /** Setting of the launch configuration: port on which the bridge serves its remote services */
  public static final String PROP_BRIDGE_PORT = "x3.bridge.port";

  /** Remote services endpoint */
  private CBridgeEndpoint pEndpoint;

  @Override
  public void start(BundleContext aContext) throws Exception
  {
    CGenericClientContainer.register();
    this.pEndpoint = new CBridgeEndpoint(Integer.parseInt(aContext.getProperty(CBridgeActivator.PROP_BRIDGE_PORT)), List.of(
        aContext.registerService(IX3ServiceConfig.class, new CBridgeServiceConfig(aContext), null),
        aContext.registerService(IX3ServicePool.class, new CBridgeServicePool(aContext), null)));
  }

  @Override
  public void stop(BundleContext aContext) throws Exception
  {
    this.pEndpoint.close();
  }
}

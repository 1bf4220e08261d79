// Stand-in for the bridge SDK, which no registry serves: the base of the bundle activators, written
// from the callers.
package com.zenvonor.x3.bridge.sdk.base;

import com.zenvonor.x3.bridge.sdk.logging.X3BundleLogger;

import java.io.File;

import org.eclipse.osgi.framework.console.CommandProvider;
import org.osgi.framework.BundleContext;

/**
 * This class holds what every bundle of the bridge shares: its name, context, directories and config.
 */
public abstract class X3ActivatorBase extends X3BundleLogger
{
  //
  // Constants
  //

  /** Setting of the launch configuration: directory of the data of the extension bundles */
  public static final String PROP_EXTENDS_DATA_DIR = "x3.extends.data.dir";
  /** Setting of the launch configuration: directory of the logs of the extension bundles */
  public static final String PROP_EXTENDS_LOGS_DIR = "x3.extends.logs.dir";


  //
  // Members
  //

  /** Bundle name */
  private final String pBundleName;
  /** Bundle context */
  private BundleContext pBundleContext;
  /** Bundle config */
  private X3ConfigBase pBundleConfig;


  //
  // Public methods
  //

  /**
   * Constructor.
   * 
   * @param aBundleName Bundle name.
   */
  protected X3ActivatorBase(String aBundleName)
  {
    this.pBundleName = aBundleName;
  }

  public String getBundleName()
  {
    return this.pBundleName;
  }

  public BundleContext getBundleContext()
  {
    return this.pBundleContext;
  }

  public void setBundleContext(BundleContext aBundleContext)
  {
    this.pBundleContext = aBundleContext;
  }

  public X3ConfigBase getBundleConfig()
  {
    return this.pBundleConfig;
  }

  public void setBundleConfig(X3ConfigBase aBundleConfig)
  {
    this.pBundleConfig = aBundleConfig;
  }

  /**
   * @return the data directory of this bundle, named after it in the extension bundles' data directory.
   */
  public File getBundleDataDir()
  {
    return new File(this.pBundleContext.getProperty(X3ActivatorBase.PROP_EXTENDS_DATA_DIR), this.pBundleName);
  }

  /**
   * @return the logs directory of this bundle, named after it in the extension bundles' logs directory.
   */
  public File getBundleLogsDir()
  {
    return new File(this.pBundleContext.getProperty(X3ActivatorBase.PROP_EXTENDS_LOGS_DIR), this.pBundleName);
  }


  //
  // Protected methods
  //

  protected void logStart(long aBundleId, String aBundleName)
  {
    this.log("Starting bundle [%d] %s", aBundleId, aBundleName);
  }

  protected void logLineEndStart()
  {
    this.log("Bundle %s started", this.pBundleName);
  }

  protected void logStop(long aBundleId, String aBundleName)
  {
    this.log("Stopping bundle [%d] %s", aBundleId, aBundleName);
  }

  protected void logLineEndStop()
  {
    this.log("Bundle %s stopped", this.pBundleName);
  }

  /**
   * Register a console command as a CommandProvider service, so that the OSGi console runs its
   * "_name" methods; the framework unregisters it when the bundle stops.
   * 
   * @param aCommand The console command.
   */
  protected void consoleCommandRegister(CommandProvider aCommand)
  {
    this.pBundleContext.registerService(CommandProvider.class, aCommand, null);
  }
}

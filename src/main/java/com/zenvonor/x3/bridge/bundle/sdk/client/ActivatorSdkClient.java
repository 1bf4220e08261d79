package com.zenvonor.x3.bridge.bundle.sdk.client;

import com.zenvonor.x3.bridge.bundle.sdk.commands.CommandConsoleConfig;
import com.zenvonor.x3.bridge.bundle.sdk.commands.CommandConsoleHttp;
import com.zenvonor.x3.bridge.bundle.sdk.commands.CommandConsoleMail;
import com.zenvonor.x3.bridge.bundle.sdk.commands.CommandConsolePool;
import com.zenvonor.x3.bridge.bundle.sdk.commands.CommandConsoleSdkClient;
import com.zenvonor.x3.bridge.sdk.base.X3ActivatorBase;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * 
 * This class handle activator for the bundle.
 */
public class ActivatorSdkClient extends X3ActivatorBase implements BundleActivator
{
  //
  // Constants
  //

  /** Bundle Name */
  private static final String BUNDLE_NAME = "com.zenvonor.x3.bridge.bundle.sdk.client";


  //
  // Properties
  //

  /** Current plug in */
  private static ActivatorSdkClient plugin;
  /** Current remote proxy */
  private CRemoteProxy pRemoteProxy;
  /** Config sdk. */
  private CConfigSdkClient pConfigSdk;


  //
  // Public methods
  //

  /**
   * Constructor.
   * 
   * @throws Exception On creation error.
   */
  public ActivatorSdkClient() throws Exception
  {
    // Passes the bundle name up so the base class can set up its own state before start() runs.
    super(BUNDLE_NAME);
  }

  @Override
  public void start(BundleContext aContext) throws Exception
  {
    // Initialize Member
    ActivatorSdkClient.plugin = this;

    // Initialize logging field
    logStart(aContext.getBundle().getBundleId(), BUNDLE_NAME);

    // Get bundle context
    setBundleContext(aContext);

    // Failures while setting up config, the proxy or the console commands are only printed, so the
    // bundle still reaches the started state.
    try
    {
      // Initialize config
      this.initConfig();

      // Init remote proxy listener
      this.pRemoteProxy = new CRemoteProxy();
      // Must run after initConfig, because startListenning builds the bridge URL from this
      // activator's bundle config.
      this.pRemoteProxy.startListenning();

      // Register commands
      this.doRegisterCommands();
    }
    catch (Exception e)
    {
      // The exception is swallowed here, so pRemoteProxy may be null after start; stop() skips it then.
      e.printStackTrace();
    }

    // End logging
    logLineEndStart();
  }

  /**
   * Initialize the bundle config manager.
   * 
   * @throws Exception On creation error.
   */
  private void initConfig() throws Exception
  {
    // Create instance of config bundle
    this.pConfigSdk = new CConfigSdkClient(this, this.getBundleName(), this.getBundleDataDir(), this.getBundleLogsDir());

    // Fill bundle config
    this.setBundleConfig(this.pConfigSdk);
  }

  /**
   * Register all SDK commands in the Active Equinox Console.
   * 
   * @throws Exception If the registration failed.
   */
  private void doRegisterCommands() throws Exception
  {
    // Register Sdk command
    this.log("begin doRegisterCommands");
    // The SDK, config and pool commands need the bundle context to look up services; the mail and
    // HTTP commands are built without one.
    CommandConsoleSdkClient wCommandSdkCli = new CommandConsoleSdkClient(this.getBundleContext());
    this.log("start CommandConsoleSdkClient=[%s]", wCommandSdkCli.toString());
    this.consoleCommandRegister(wCommandSdkCli);
    // Register Config command
    CommandConsoleConfig wCommandConfig = new CommandConsoleConfig(this.getBundleContext());
    this.log("start CommandConsoleConfig=[%s]", wCommandConfig.toString());
    this.consoleCommandRegister(wCommandConfig);
    // Register services pools command
    CommandConsolePool wCommandPool = new CommandConsolePool(this.getBundleContext());
    this.log("start CommandConsolePool=[%s]", wCommandPool.toString());
    this.consoleCommandRegister(wCommandPool);
    // Register Mails command
    CommandConsoleMail wCommandMail = new CommandConsoleMail();
    this.log("start CommandConsoleMail=[%s]", wCommandMail.toString());
    this.consoleCommandRegister(wCommandMail);
    // Register HTTP command
    CommandConsoleHttp wCommandHttp = new CommandConsoleHttp();
    this.log("start CommandConsoleHttp=[%s]", wCommandHttp.toString());
    this.consoleCommandRegister(wCommandHttp);
    this.log("end doRegisterCommands");
  }

  /**
   * Clears the static instance first, so getActivator() returns null for the rest of the shutdown.
   */
  @Override
  public void stop(BundleContext aContext) throws Exception
  {
    // Initialize Member
    ActivatorSdkClient.plugin = null;

    // Initialize logging field
    logStop(aContext.getBundle().getBundleId(), BUNDLE_NAME);

    // Unregister services proxys listenner, if start() created it
    if (this.pRemoteProxy != null)
    {
      this.pRemoteProxy.stopListenning();
    }

    // End logging
    logLineEndStop();
  }

  /**
   * This method returns the shared plugin instance.
   * 
   * @return the shared instance.
   */
  public static ActivatorSdkClient getActivator()
  {
    // Returns null before start() and after stop().
    return ActivatorSdkClient.plugin;
  }

  /**
   * This method returns the current remote proxy register.
   * 
   * @return the current remote proxy register.
   */
  public CRemoteProxy getRemoteProxyRegister()
  {
    // Null if start() failed before the proxy was created.
    return this.pRemoteProxy;
  }
}

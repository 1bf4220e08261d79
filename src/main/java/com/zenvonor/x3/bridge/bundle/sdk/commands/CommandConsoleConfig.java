package com.zenvonor.x3.bridge.bundle.sdk.commands;

import com.zenvonor.x3.bridge.sdk.base.X3CommandConsoleBase;
import com.zenvonor.x3.bridge.sdk.services.IX3ServiceConfig;

import java.util.ArrayList;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * This class define the console command for the SDK consumer sample.
 */
public class CommandConsoleConfig extends X3CommandConsoleBase
{
  //
  // Members
  //

  /** Current bundle context */
  private BundleContext pContext;


  //
  // Constants
  //

  /** Title getconfig */
  private static final String TITLE_METHOD_CONFIG = "getconfig (conf)";
  /** Description getconfig */
  private static final String TEXT_METHOD_CONFIG = "Return current configuration.";
  /** Detaillled help getconfig */
  private static final String DETAILLED_METHOD_CONFIG = "This command doesn't need parameters.";
  /** Bridge config service */
  private IX3ServiceConfig pServiceConfig = null;
  /** Reference on config service */
  private ServiceReference pConfigRef;


  //
  // Public methods
  //

  /**
   * Constructor a new CommandConsoleConfig.
   * 
   * @param aContext Bundle context to get service.
   */
  public CommandConsoleConfig(BundleContext aContext)
  {
    // The config service is not looked up here but on each dump, so a service that appears after
    // construction is still found.
    this.pContext = aContext;
  }

  /**
   * Print the configuration of the bridge with all properties.
   * 
   * @param aInterpreter Interpreteur des commandes de la console.
   * @return True if the command is correct and must be traced.
   * @throws Exception On configuration unavaibility.
   */
  public boolean _conf(CommandInterpreter aInterpreter) throws Exception
  {
    // Apply and return
    return this._getconfig(aInterpreter);
  }

  /**
   * Print the configuration of the bridge with all properties.
   * 
   * @param aInterpreter Interpreteur des commandes de la console.
   * @return True if the command is correct and must be traced.
   * @throws Exception On configuration unavaibility.
   */
  public boolean _getconfig(CommandInterpreter aInterpreter) throws Exception
  {
    // Set interpreteur associated to
    this.setInterpreter(aInterpreter);

    // Begin execution of method
    ArrayList<String> wArgs = this.buildArgs(aInterpreter);
    // Help is asked.
    if (this.isHelpAsked(wArgs))
    {
      // Print Method Help.
      this.printText(this.getDetailedHelp(CommandConsoleConfig.TITLE_METHOD_CONFIG, CommandConsoleConfig.TEXT_METHOD_CONFIG, CommandConsoleConfig.DETAILLED_METHOD_CONFIG));
    }
    else
    {
      // Display command
      this.logWriteCommand(CommandConsoleConfig.TITLE_METHOD_CONFIG);
      // The arguments are logged only; getconfig ignores them apart from the help check.
      this.logWrite(this.cmdeArgs2String(wArgs));

      // Dump configuration
      this.dumpConfig();
    }

    // Always true, so the console records the command even when the dump throws before it gets
    // here.
    return true;
  }


  //
  // Private methods
  //

  /**
   * Request configuration to configuration service.
   * 
   * @throws Exception On service unavaibility.
   */
  private void dumpConfig() throws Exception
  {
    // Request service config
    this.pConfigRef = this.pContext.getServiceReference(IX3ServiceConfig.class.getName());
    // Test reference and gets props
    if (this.pConfigRef != null)
    {
      // The service is fetched each time and released with ungetService after the dump.
      this.pServiceConfig = (IX3ServiceConfig) this.pContext.getService(this.pConfigRef);

      // Dump config content
      this.logWrite("BridgeInfos :");
      this.logWrite("\tLang=[%s]", this.pServiceConfig.getLang());
      this.logWrite("ProxyInfos :");
      // Each getProxyInfos or getSmtpServerInfos call is assumed to return non-null; a null result
      // throws NullPointerException.
      this.logWrite("\tProxyHost=[%s]", this.pServiceConfig.getProxyInfos().getProxyHost());
      this.logWrite("\tProxyPort=[%s]", this.pServiceConfig.getProxyInfos().getProxyPort());
      this.logWrite("\tProxyLogin=[%s]", this.pServiceConfig.getProxyInfos().getProxyLogin());
      // Passwords go through maskSecret so their values never reach the log; only whether one is
      // set shows.
      this.logWrite("\tProxyPassword=[%s]", CommandConsoleConfig.maskSecret(this.pServiceConfig.getProxyInfos().getProxyPassword()));
      this.logWrite("SmtpServerInfos :");
      this.logWrite("\tSmtpServerHost=[%s]", this.pServiceConfig.getSmtpServerInfos().getSmtpServerHost());
      this.logWrite("\tSmtpServerPort=[%s]", this.pServiceConfig.getSmtpServerInfos().getSmtpServerPort());
      this.logWrite("\tSmtpServerLogin=[%s]", this.pServiceConfig.getSmtpServerInfos().getSmtpServerLogin());
      this.logWrite("\tSmtpServerPassword=[%s]", CommandConsoleConfig.maskSecret(this.pServiceConfig.getSmtpServerInfos().getSmtpServerPassword()));
      this.logWrite("PathInfos :");
      this.logWrite("\tDataDir=[%s]", this.pServiceConfig.getInstallDataDir());
      this.logWrite("\tExtendsLogsDir=[%s]", this.pServiceConfig.getExtendsLogsDir());
      this.logWrite("\tExtendsDataDir=[%s]", this.pServiceConfig.getExtendsDataDir());
      this.pContext.ungetService(this.pConfigRef);
    }
    else
    {
      // The exception leaves the command, so the caller sees it as a failure and nothing is
      // dumped.
      throw new Exception("X3ServiceConfig is not available.");
    }
  }

  /**
   * Hide a secret value so that it is never written in the logs.
   * 
   * @param aSecret Secret value.
   * @return null if there is no secret, a mask otherwise.
   */
  private static String maskSecret(Object aSecret)
  {
    // Returns a fixed mask whatever the length, so not even the length of the secret shows; null
    // stays null so that "unset" can be told apart.
    return (aSecret == null) ? null : "********";
  }

  /**
   * Lists only the long name; the conf alias appears through the title text "getconfig (conf)".
   */
  @Override
  public String getHelp()
  {
    // Create a new StringBuilder.
    StringBuilder wSB = new StringBuilder();
    // Add Title
    this.addTitleHelpInSB(wSB, this.getClass().getSimpleName());

    // Add New Line
    this.addNewLineHelpInSB(wSB);

    // Add One help command for getconfig
    this.addOneCmdHelpInSB(wSB, CommandConsoleConfig.TITLE_METHOD_CONFIG, CommandConsoleConfig.TEXT_METHOD_CONFIG);

    // Add New Line
    this.addNewLineHelpInSB(wSB);

    // Return result.
    return wSB.toString();
  }
  
  /**
   * Always returns true; how this flag is read is up to the console framework, not to this class.
   */
  public boolean yesIAmAnExtCommand()
  {
    return true;
  }
}

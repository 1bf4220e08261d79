package com.zenvonor.x3.bridge.bundle.sdk.commands;

import com.zenvonor.x3.bridge.sdk.base.X3CommandConsoleBase;
import com.zenvonor.x3.bridge.sdk.httpclient.X3HttpClient;
import com.zenvonor.x3.bridge.sdk.httpclient.X3HttpResponse;

import java.util.ArrayList;

import org.eclipse.osgi.framework.console.CommandInterpreter;

/**
 * This class define the console command to send an HTTP Request with the SDK Client.
 */
public class CommandConsoleHttp extends X3CommandConsoleBase
{
  //
  // Constants
  //

  /** Title httpget */
  private static final String TITLE_METHOD_HTTPGET = "httpget";
  /** Description httpget */
  private static final String TEXT_METHOD_HTTPGET = "Send HTTP Request with GET method.";
  /** Detaillled help httpget */
  private static final String DETAILLED_METHOD_HTTPGET = "This command needs a valid URL to parameter. For example : httpget http://www.vendor.example";


  //
  // Public methods
  //

  /**
   * Send an HTTP GET request to an URL.
   * 
   * @param aInterpreter Interpreteur des commandes de la console.
   * @return True if the command is correct and must be traced.
   * @throws Exception if something goes wrong with the HTTP Request.
   */
  public boolean _httpget(CommandInterpreter aInterpreter) throws Exception
  {
    // Set interpreteur associated to
    this.setInterpreter(aInterpreter);

    // Begin execution of method
    ArrayList<String> wArgs = this.buildArgs(aInterpreter);
    // Help is asked.
    if (this.isHelpAsked(wArgs))
    {
      // Print Method Help.
      this.printText(this.getDetailedHelp(CommandConsoleHttp.TITLE_METHOD_HTTPGET, CommandConsoleHttp.TEXT_METHOD_HTTPGET, CommandConsoleHttp.DETAILLED_METHOD_HTTPGET));
    }
    else
    {
      // Display command
      this.logWriteCommand(CommandConsoleHttp.TITLE_METHOD_HTTPGET);
      // The whole argument list is logged, though only the first argument is used as the URL.
      this.logWrite(this.cmdeArgs2String(wArgs));

      // Do request
      if (wArgs.size() != 0)
      {
        // Only the first argument is used; any further arguments are ignored.
        this.doHttpGet(wArgs);
      }
      else
      {
        // With no URL, prints the detailed help instead of failing.
        this.printText(this.getDetailedHelp(CommandConsoleHttp.TITLE_METHOD_HTTPGET, CommandConsoleHttp.TEXT_METHOD_HTTPGET, CommandConsoleHttp.DETAILLED_METHOD_HTTPGET));
      }
    }

    // True even when no URL is given, so that call is traced like a successful one.
    return true;
  }

  /**
   * Do an HTTP Get Request with the valid URL.
   * 
   * @param aArgs arguments passed to the httpget command.
   * @throws Exception if something goes wrong with the HTTP Request.
   */
  private void doHttpGet(ArrayList<String> aArgs) throws Exception
  {
    // Get the URL typed by the user
    String wUrlAddress = aArgs.get(0);
    // The URL is passed to the HTTP client as typed, with no check; a malformed one fails inside
    // X3HttpClient.get.
    this.logWrite("Sending HTTP GET Request to "+wUrlAddress);
    
    // Do the HTTP Request
    X3HttpClient wHttpClient = new X3HttpClient();
    // Any failure is thrown up to the console, so the log lines below appear only after a
    // response.
    X3HttpResponse wHttpResp = wHttpClient.get(wUrlAddress);
    // "Successfully sent" only means get() returned; the status code logged below may still be an
    // error.
    this.logWrite("Request was successfully sent to "+wUrlAddress+" .");

    // Print Informations
    this.logWrite("Status : "+wHttpResp.getStatusCode());
    this.logWrite("Content encoding : "+wHttpResp.getContentEncoding());
    this.logWrite("Content length : "+wHttpResp.getContentLength());
    // The whole response body is written to the log with no limit on its size.
    this.logWrite("Content text : "+wHttpResp.getText());
  }

  /**
   * The help text lists the single httpget command.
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

    // Add One help command for httpget
    this.addOneCmdHelpInSB(wSB, CommandConsoleHttp.TITLE_METHOD_HTTPGET, CommandConsoleHttp.TEXT_METHOD_HTTPGET);

    // Add New Line
    this.addNewLineHelpInSB(wSB);

    // Return result.
    return wSB.toString();
  }
  
  /**
   * Always returns true; it marks this class as an extension command.
   */
  public boolean yesIAmAnExtCommand()
  {
    return true;
  }
}

package com.zenvonor.x3.bridge.bundle.sdk.commands;

import com.zenvonor.x3.bridge.sdk.base.X3CommandConsoleBase;
import com.zenvonor.x3.bridge.sdk.mail.X3Mail;

import java.util.ArrayList;
import java.util.Date;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import org.eclipse.osgi.framework.console.CommandInterpreter;

/**
 * This class define the console command to send an email with the SDK Client.
 */
public class CommandConsoleMail extends X3CommandConsoleBase
{
  //
  // Constants
  //

  /** Title sendmail */
  private static final String TITLE_METHOD_MAIL = "sendmail (sm)";
  /** Description sendmail */
  private static final String TEXT_METHOD_MAIL = "Send rich email to a receiver.";
  /** Detaillled help sendmail */
  private static final String DETAILLED_METHOD_MAIL = "This command needs an email address to parameter. For example : sm someone@vendor.example";


  //
  // Public methods
  //

  /**
   * Send email to somebody.
   * 
   * @param aInterpreter Interpreteur des commandes de la console.
   * @return True if the command is correct and must be traced.
   * @throws Exception related to wrong mail configuration.
   */
  public boolean _sm(CommandInterpreter aInterpreter) throws Exception
  {
    // Apply and return
    return this._sendmail(aInterpreter);
  }

  /**
   * Send email to somebody.
   * 
   * @param aInterpreter Interpreteur des commandes de la console.
   * @return True if the command is correct and must be traced.
   * @throws Exception related to wrong mail configuration.
   */
  public boolean _sendmail(CommandInterpreter aInterpreter) throws Exception
  {
    // Set interpreteur associated to
    this.setInterpreter(aInterpreter);

    // Begin execution of method
    ArrayList<String> wArgs = this.buildArgs(aInterpreter);
    // Help is asked.
    if (this.isHelpAsked(wArgs))
    {
      // Print Method Help.
      this.printText(this.getDetailedHelp(CommandConsoleMail.TITLE_METHOD_MAIL, CommandConsoleMail.TEXT_METHOD_MAIL, CommandConsoleMail.DETAILLED_METHOD_MAIL));
    }
    else
    {
      // Display command
      this.logWriteCommand(CommandConsoleMail.TITLE_METHOD_MAIL);
      // The arguments are logged before the address is checked, so invalid addresses also show in
      // the log.
      this.logWrite(this.cmdeArgs2String(wArgs));

      // Do mail
      if (wArgs.size() != 0)
      {
        // Only the first argument is used as the address; the others are ignored.
        this.doSendMail(wArgs);
      }
      else
      {
        // With no address, prints the detailed help instead of failing.
        this.printText(this.getDetailedHelp(CommandConsoleMail.TITLE_METHOD_MAIL, CommandConsoleMail.TEXT_METHOD_MAIL, CommandConsoleMail.DETAILLED_METHOD_MAIL));
      }
    }

    // Always true, whether the address was valid or not.
    return true;
  }

  /**
   * Do the Email sent with the SDK X3Mail specific library.
   * 
   * @param aArgs arguments passed to the sendmail command.
   * @throws Exception if the email can't be sent.
   */
  private void doSendMail(ArrayList<String> aArgs) throws Exception
  {
    // Get mail address
    String wMailAddress = aArgs.get(0);
    // Validate email addresse
    if (CommandConsoleMail.isValidEmailAddress(wMailAddress))
    {
      // Reached only after isValidEmailAddress has accepted the address.
      this.logWrite("Sending email to "+wMailAddress);

      // Instance mail
      X3Mail wMail = new X3Mail();
      // Create and fill mail
      wMail.setFrom("unknow@vendor.example");
      // Exactly one recipient, and the sender address is fixed.
      wMail.addTo(wMailAddress);
      // The body is the fixed HTML sample; its meta tag declares ISO-8859-1 as the charset.
      wMail.setHtmlText(this.getHtmlSample());
      wMail.setSubject("Email sent by bundle sdk.consumer.sample from Bridge SDK Client");
      // send() gives back the send time logged below; a failure is thrown up to the console.
      Date wDate = wMail.send();
      this.logWrite("Email was successfully sent at "+wDate+" to "+wMailAddress+" .");
    }
    else
    {
      // An invalid address is only logged, with no exception, so the command still returns true.
      this.logWrite("Email address "+wMailAddress+" is invalid !");
    }
  }

  /**
   * Build the HTML body of the sample email.
   * 
   * @return the HTML content.
   */
  private String getHtmlSample() throws Exception
  {
    // Plain string concatenation is used; the content is fixed, with no user input.
    String wHtmlContent = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=ISO-8859-1\"></meta>";
    wHtmlContent += "<title>Mail de test</title>";
    wHtmlContent += "<style type=\"text/css\" media=\"all\">";
    wHtmlContent += "body{font-family:verdana;font-size:10pt}";
    wHtmlContent += "h1{color:red;}";
    wHtmlContent += "p{color:green;margin-top:4px;margin-left:50px;}";
    wHtmlContent += "span{color:blue;}";
    wHtmlContent += "</style>";
    wHtmlContent += "</head><body>";
    wHtmlContent += "<h1>HTML Message :</h1>";
    wHtmlContent += "<p>Message sent by bundle sdk.consumer.sample from Bridge SDK Client</p>";
    wHtmlContent += "<hr/>";
    wHtmlContent += "</body></html>";

    return wHtmlContent;
  }

  /**
   * Validate an email address.
   * 
   * @return True if email address is valid.
   * @param aEmailAddress Email address to validate.
   */
  private static boolean isValidEmailAddress(String aEmailAddress)
  {
    // A null address is rejected before InternetAddress is built.
    if (aEmailAddress == null) return false;
    boolean result = true;
    try
    {
      // The object is built only for its parse check; AddressException means the address is
      // invalid.
      new InternetAddress(aEmailAddress);
      // An extra check after parsing: exactly one "@", with text on both sides.
      if (!CommandConsoleMail.hasNameAndDomain(aEmailAddress))
      {
        result = false;
      }
    }
    catch (AddressException ex)
    {
      result = false;
    }
    return result;
  }

  /**
   * Split name and domain.
   * 
   * @return True if email is valid.
   * @param aEmailAddress Email to test.
   */
  private static boolean hasNameAndDomain(String aEmailAddress)
  {
    // split drops trailing empty strings, so "a@" gives one token and is rejected by the length
    // test.
    String[] tokens = aEmailAddress.split("@");
    // The != "" tests compare references, not contents.
    return tokens.length == 2 && tokens[0] != "" && tokens[1] != "";

  }

  /**
   * Lists the command under its full title, which also shows the sm alias.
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

    // Add One help command for sendmail
    this.addOneCmdHelpInSB(wSB, CommandConsoleMail.TITLE_METHOD_MAIL, CommandConsoleMail.TEXT_METHOD_MAIL);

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

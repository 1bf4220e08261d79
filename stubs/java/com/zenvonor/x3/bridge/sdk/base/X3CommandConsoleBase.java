// Stand-in for the bridge SDK, which no registry serves: the base of the console commands, written
// from the callers.
package com.zenvonor.x3.bridge.sdk.base;

import com.zenvonor.x3.bridge.sdk.logging.X3BundleLogger;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.eclipse.osgi.framework.console.CommandProvider;

/**
 * This class is the base of the X3 console commands: what a command writes goes to the console that
 * typed it.
 */
public abstract class X3CommandConsoleBase implements CommandProvider
{
  //
  // Constants
  //

  /** Argument asking for the detailed help of a command */
  public static final String HELP_ARG = "?";


  //
  // Members
  //

  /** Interpreter of the running command */
  private CommandInterpreter pInterpreter;


  //
  // Protected methods
  //

  protected void setInterpreter(CommandInterpreter aInterpreter)
  {
    this.pInterpreter = aInterpreter;
  }

  /**
   * @param aInterpreter Interpreter of the command.
   * @return the arguments of the command that the interpreter has not read yet.
   */
  protected ArrayList<String> buildArgs(CommandInterpreter aInterpreter)
  {
    ArrayList<String> wArgs = new ArrayList<>();
    for (String wArg = aInterpreter.nextArgument(); wArg != null; wArg = aInterpreter.nextArgument())
    {
      wArgs.add(wArg);
    }
    return wArgs;
  }

  /**
   * @param aArgs Arguments of the command.
   * @return True if the user asks for the detailed help, with "?" as first argument.
   */
  protected boolean isHelpAsked(List<String> aArgs)
  {
    return !aArgs.isEmpty() && X3CommandConsoleBase.HELP_ARG.equals(aArgs.get(0));
  }

  protected void printText(String aText)
  {
    this.pInterpreter.println(aText);
  }

  protected String getDetailedHelp(String aTitle, String aText, String aDetail)
  {
    return aTitle + " - " + aText + "\n\t" + aDetail;
  }

  protected void logWriteCommand(String aTitle)
  {
    this.printText("Command : " + aTitle);
  }

  protected void logWrite(String aFormat, Object... aArgs)
  {
    this.printText(X3BundleLogger.format(aFormat, aArgs));
  }

  protected void logWriteList(List<String> aList)
  {
    for (String wLine : aList)
    {
      this.printText(wLine);
    }
  }

  protected String cmdeArgs2String(List<String> aArgs)
  {
    return "Arguments : " + aArgs;
  }

  protected void addTitleHelpInSB(StringBuilder aSB, String aTitle)
  {
    aSB.append("---").append(aTitle).append("---");
  }

  protected void addNewLineHelpInSB(StringBuilder aSB)
  {
    aSB.append('\n');
  }

  protected void addOneCmdHelpInSB(StringBuilder aSB, String aTitle, String aText)
  {
    aSB.append('\t').append(aTitle).append(" - ").append(aText);
  }
}

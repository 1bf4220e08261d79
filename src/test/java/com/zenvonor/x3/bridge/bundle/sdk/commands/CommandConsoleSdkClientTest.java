/*
 * Checks two things on the framework from EquinoxTestBase, without starting the bridge.
 * CommandConsoleSdkClient lists nine framework properties in PROPERTY_FORMAT. For seven command
 * names, "?" as the first argument prints the command's detailed help instead of running it.
 */
package com.zenvonor.x3.bridge.bundle.sdk.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvonor.x3.bridge.bundle.sdk.EquinoxTestBase;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.osgi.framework.Constants;

class CommandConsoleSdkClientTest extends EquinoxTestBase
{
  @Test
  void frameworkConfGivesTheNineFrameworkProperties()
  {
    // Each entry has the form " - id=[key] value=[value]", and the expected keys sit at fixed
    // positions in the list.
    List<String> wConf = new CommandConsoleSdkClient(this.pContext).getFormatedFrameworkConf(CommandConsoleSdkClient.PROPERTY_FORMAT);

    assertEquals(9, wConf.size());
    // The expected value is read from the same context, so it matches whatever language the
    // framework reports.
    assertEquals(" - id=[org.osgi.framework.language] value=[" + this.pContext.getProperty(Constants.FRAMEWORK_LANGUAGE) + "]", wConf.get(2));
    // Position 7 is the framework vendor, which this framework reports as Eclipse.
    assertEquals(" - id=[org.osgi.framework.vendor] value=[Eclipse]", wConf.get(7));
  }

  @Test
  void eachCommandGivesItsDetailedHelp() throws Exception
  {
    // Each case holds the command, the name it is run by and a text of its detailed help; no
    // bridge is needed to print help.
    Object[][] wCases = {
        { new CommandConsoleConfig(this.pContext), "conf", "This command doesn't need parameters." },
        { new CommandConsolePool(this.pContext), "pids", "Doesn't needs any parameter." },
        { new CommandConsolePool(this.pContext), "peids", "Needs one numeric parameter : the pool ID." },
        { new CommandConsolePool(this.pContext), "pei", "Needs two numerics parameters : the pool ID and the entry ID." },
        { new CommandConsolePool(this.pContext), "pes", "Needs two numerics parameters : the pool ID and the entry ID." },
        { new CommandConsoleMail(), "sm", "This command needs an email address to parameter." },
        { new CommandConsoleHttp(), "httpget", "This command needs a valid URL to parameter." } };
    for (Object[] wCase : wCases)
    {
      String wOut = EquinoxTestBase.run(wCase[0], (String) wCase[1], "?");
      // cmdeArgs2String starts with "Arguments :", so its absence shows that "?" was taken as a
      // help request and not passed on as an argument.
      assertTrue(wOut.contains((String) wCase[2]) && !wOut.contains("Arguments :"), wOut);
    }
  }
}

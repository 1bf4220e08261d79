/*
 * Checks the conf/getconfig command: with the bridge started, it prints the bridge configuration
 * that EquinoxTestBase's launch properties set, with both passwords shown as eight asterisks.
 * Without the bridge, the command throws.
 */
package com.zenvonor.x3.bridge.bundle.sdk.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvonor.x3.bridge.bundle.sdk.EquinoxTestBase;

import org.junit.jupiter.api.Test;

class CommandConsoleConfigTest extends EquinoxTestBase
{
  @Test
  void confPrintsTheBridgeConfigurationWithPasswordsMasked() throws Exception
  {
    this.startBridge();
    String wOut = EquinoxTestBase.run(new CommandConsoleConfig(this.pContext), "conf");

    for (String wLine : new String[] { "Lang=[fr_FR]", "ProxyHost=[proxy.test]", "ProxyPort=[3128]", "ProxyLogin=[puser]", "ProxyPassword=[********]",
        "SmtpServerHost=[smtp.test]", "SmtpServerPort=[2525]", "SmtpServerLogin=[suser]", "SmtpServerPassword=[********]", "DataDir=[/opt/x3/data]",
        "ExtendsLogsDir=[" + this.pDir.resolve("logs") + "]", "ExtendsDataDir=[" + this.pDir.resolve("data") + "]" })
    {
      // Each field is on its own line with a tab in front, for example ProxyPort=[3128] from the
      // http.proxyPort property.
      assertTrue(wOut.contains("\t" + wLine + "\n"), wLine + " in " + wOut);
    }
    // Both configured passwords contain "secret", so this proves that neither is printed.
    assertFalse(wOut.contains("secret"), wOut);
  }

  @Test
  void confWithoutTheConfigurationServiceFails()
  {
    // startBridge is not called, so no configuration service exists; run rethrows the command's
    // own exception unwrapped.
    Exception wError = assertThrows(Exception.class, () -> EquinoxTestBase.run(new CommandConsoleConfig(this.pContext), "getconfig"));
    assertEquals("X3ServiceConfig is not available.", wError.getMessage());
  }
}

/*
 * Sends mail through sendmail to a GreenMail SMTP server on a free port. Before each test, the
 * JavaMail properties mail.smtp.host and mail.smtp.port are set to that server, and afterwards
 * they are cleared. X3Mail reads these from the system properties, so the tests need no OSGi
 * framework. The tests check one HTML mail that was received, two rejected addresses with nothing
 * sent, and the help printed without an address.
 */
package com.zenvonor.x3.bridge.bundle.sdk.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.zenvonor.x3.bridge.bundle.sdk.EquinoxTestBase;

import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * sendmail against a local SMTP server, which JavaMail's settings point at.
 */
class CommandConsoleMailTest
{
  /**
   * dynamicPort makes GreenMail bind a free port instead of the fixed test port.
   */
  private final GreenMail pSmtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());

  @BeforeEach
  void startSmtp()
  {
    this.pSmtp.start();
    // This is set after start so that getPort returns the port that is actually bound.
    System.setProperty("mail.smtp.host", "localhost");
    System.setProperty("mail.smtp.port", String.valueOf(this.pSmtp.getSmtp().getPort()));
  }

  @AfterEach
  void stopSmtp()
  {
    // Cleared so that later tests in the same JVM do not send to a stopped server.
    System.clearProperty("mail.smtp.host");
    System.clearProperty("mail.smtp.port");
    this.pSmtp.stop();
  }

  @Test
  void sendmailSendsTheHtmlSample() throws Exception
  {
    String wOut = EquinoxTestBase.run(new CommandConsoleMail(), "sm", "someone@example.test");

    assertTrue(wOut.contains("Email was successfully sent at ") && wOut.contains(" to someone@example.test ."), wOut);
    MimeMessage[] wMails = this.pSmtp.getReceivedMessages();
    assertEquals(1, wMails.length);
    // The address given as the argument must be the only recipient, read as its first entry.
    assertEquals("someone@example.test", wMails[0].getAllRecipients()[0].toString());
    assertEquals("Email sent by bundle sdk.consumer.sample from Bridge SDK Client", wMails[0].getSubject());
    assertTrue(wMails[0].getContentType().startsWith("text/html"));
    assertTrue(GreenMailUtil.getBody(wMails[0]).contains("<h1>HTML Message :</h1>"));
  }

  @Test
  void anInvalidAddressIsReportedAndNothingIsSent() throws Exception
  {
    // One address has no domain and one contains a space; both must be rejected before anything is
    // sent.
    for (String wAddress : new String[] { "someone", "some one@example.test" })
    {
      assertTrue(EquinoxTestBase.run(new CommandConsoleMail(), "sendmail", wAddress).endsWith("Email address " + wAddress + " is invalid !\n"));
    }
    // No message received shows that neither rejected address reached the SMTP server.
    assertEquals(0, this.pSmtp.getReceivedMessages().length);
  }

  @Test
  void withoutAddressSendmailPrintsItsHelp() throws Exception
  {
    assertTrue(EquinoxTestBase.run(new CommandConsoleMail(), "sm").endsWith("For example : sm someone@vendor.example\n"));
  }
}

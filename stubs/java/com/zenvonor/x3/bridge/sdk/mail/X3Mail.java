// Stand-in for the bridge SDK, which no registry serves: its mail sender, written from its callers on
// JavaMail. The SMTP server is JavaMail's own settings (mail.smtp.host, mail.smtp.port), with a login
// when mail.smtp.user and mail.smtp.password are both set.
package com.zenvonor.x3.bridge.sdk.mail;

import java.util.Date;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * This class builds and sends one email.
 */
public class X3Mail
{
  /** The email */
  private final MimeMessage pMessage = new MimeMessage(Session.getInstance(System.getProperties()));

  public void setFrom(String aAddress) throws Exception
  {
    this.pMessage.setFrom(new InternetAddress(aAddress));
  }

  public void addTo(String aAddress) throws Exception
  {
    this.pMessage.addRecipient(Message.RecipientType.TO, new InternetAddress(aAddress));
  }

  public void setSubject(String aSubject) throws Exception
  {
    this.pMessage.setSubject(aSubject);
  }

  public void setHtmlText(String aHtml) throws Exception
  {
    this.pMessage.setText(aHtml, "UTF-8", "html");
  }

  /**
   * Send the email through the SMTP server of the settings.
   * 
   * @return the date it was sent.
   * @throws Exception If the SMTP server refuses it or can't be reached.
   */
  public Date send() throws Exception
  {
    Date wDate = new Date();
    this.pMessage.setSentDate(wDate);
    Transport.send(this.pMessage, System.getProperty("mail.smtp.user"), System.getProperty("mail.smtp.password"));
    return wDate;
  }
}

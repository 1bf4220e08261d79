// Stand-in for the bridge SDK, which no registry serves: the SMTP part of the bridge's configuration,
// written from its callers.
package com.zenvonor.x3.bridge.sdk.services;

/**
 * The SMTP server that the bridge uses; a value that is not set is null.
 */
public class X3SmtpServerInfos
{
  private final String pSmtpServerHost;
  private final String pSmtpServerPort;
  private final String pSmtpServerLogin;
  private final String pSmtpServerPassword;

  public X3SmtpServerInfos(String aHost, String aPort, String aLogin, String aPassword)
  {
    this.pSmtpServerHost = aHost;
    this.pSmtpServerPort = aPort;
    this.pSmtpServerLogin = aLogin;
    this.pSmtpServerPassword = aPassword;
  }

  public String getSmtpServerHost()
  {
    return this.pSmtpServerHost;
  }

  public String getSmtpServerPort()
  {
    return this.pSmtpServerPort;
  }

  public String getSmtpServerLogin()
  {
    return this.pSmtpServerLogin;
  }

  public String getSmtpServerPassword()
  {
    return this.pSmtpServerPassword;
  }
}

// Stand-in for the bridge SDK, which no registry serves: the proxy part of the bridge's configuration,
// written from its callers.
package com.zenvonor.x3.bridge.sdk.services;

/**
 * The proxy that the bridge uses; a value that is not set is null.
 */
public class X3ProxyInfos
{
  private final String pProxyHost;
  private final String pProxyPort;
  private final String pProxyLogin;
  private final String pProxyPassword;

  public X3ProxyInfos(String aHost, String aPort, String aLogin, String aPassword)
  {
    this.pProxyHost = aHost;
    this.pProxyPort = aPort;
    this.pProxyLogin = aLogin;
    this.pProxyPassword = aPassword;
  }

  public String getProxyHost()
  {
    return this.pProxyHost;
  }

  public String getProxyPort()
  {
    return this.pProxyPort;
  }

  public String getProxyLogin()
  {
    return this.pProxyLogin;
  }

  public String getProxyPassword()
  {
    return this.pProxyPassword;
  }
}

// Plain stand-in for the bridge server, which can't be had here: its configuration service. Each value
// is a setting of the launch configuration (framework or system properties), null when it is not set;
// where the SDK already uses a setting, this is that one (see README.md).
package com.zenvonor.x3.bridge.standin;

import com.zenvonor.x3.bridge.sdk.base.X3ActivatorBase;
import com.zenvonor.x3.bridge.sdk.services.IX3ServiceConfig;
import com.zenvonor.x3.bridge.sdk.services.X3ProxyInfos;
import com.zenvonor.x3.bridge.sdk.services.X3SmtpServerInfos;

import org.osgi.framework.BundleContext;

/**
 * This class answers the bridge's configuration from the launch configuration.
 */
class CBridgeServiceConfig implements IX3ServiceConfig
{
  /** Context whose properties are read */
  private final BundleContext pContext;

  CBridgeServiceConfig(BundleContext aContext)
  {
    this.pContext = aContext;
  }

  @Override
  public String getLang()
  {
    return this.pContext.getProperty("osgi.nl");
  }

  @Override
  public X3ProxyInfos getProxyInfos()
  {
    return new X3ProxyInfos(this.pContext.getProperty("http.proxyHost"), this.pContext.getProperty("http.proxyPort"),
        this.pContext.getProperty("http.proxyUser"), this.pContext.getProperty("http.proxyPassword"));
  }

  @Override
  public X3SmtpServerInfos getSmtpServerInfos()
  {
    return new X3SmtpServerInfos(this.pContext.getProperty("mail.smtp.host"), this.pContext.getProperty("mail.smtp.port"),
        this.pContext.getProperty("mail.smtp.user"), this.pContext.getProperty("mail.smtp.password"));
  }

  @Override
  public String getInstallDataDir()
  {
    return this.pContext.getProperty("x3.install.data.dir");
  }

  @Override
  public String getExtendsLogsDir()
  {
    return this.pContext.getProperty(X3ActivatorBase.PROP_EXTENDS_LOGS_DIR);
  }

  @Override
  public String getExtendsDataDir()
  {
    return this.pContext.getProperty(X3ActivatorBase.PROP_EXTENDS_DATA_DIR);
  }
}

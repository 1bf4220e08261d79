// Stand-in for the bridge SDK, which no registry serves: the type of the bridge's configuration
// service, written from its callers.
package com.zenvonor.x3.bridge.sdk.services;

/**
 * The configuration of the bridge.
 */
public interface IX3ServiceConfig
{
  /** @return the language of the bridge. */
  String getLang();

  /** @return the proxy that the bridge uses. */
  X3ProxyInfos getProxyInfos();

  /** @return the SMTP server that the bridge uses. */
  X3SmtpServerInfos getSmtpServerInfos();

  /** @return the data directory of the bridge's installation. */
  String getInstallDataDir();

  /** @return the logs directory of the extension bundles. */
  String getExtendsLogsDir();

  /** @return the data directory of the extension bundles. */
  String getExtendsDataDir();
}

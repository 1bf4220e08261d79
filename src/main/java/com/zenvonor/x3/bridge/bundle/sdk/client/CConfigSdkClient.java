package com.zenvonor.x3.bridge.bundle.sdk.client;

import com.zenvonor.x3.bridge.sdk.base.X3ConfigBase;
import com.zenvonor.x3.bridge.sdk.logging.IX3BundleLogger;

import java.io.File;

/**
 * This class named CConfigSdkClient is the configuration manager for the SDK Sample Bundle.
 */
public class CConfigSdkClient extends X3ConfigBase
{
  //
  // Constants
  //

  /** Serial UID */
  private static final long serialVersionUID = 7368774899001435160L;


  /**
   * Constructor a new CConfigSdkClient.
   * 
   * @param aBundleLogger Bundle Logger
   * @param aBundleName Bundle Name
   * @param aBundleDataDir Bundle Data Directory
   * @param aBundleLogsDir Bundle Logs Directory
   * @throws Exception On creation error.
   */
  CConfigSdkClient(IX3BundleLogger aBundleLogger, String aBundleName, File aBundleDataDir, File aBundleLogsDir) throws Exception
  {
    // All configuration handling comes from X3ConfigBase; this type adds only its name and its
    // serial UID.
    super(aBundleLogger, aBundleName, aBundleDataDir, aBundleLogsDir);
  }
}

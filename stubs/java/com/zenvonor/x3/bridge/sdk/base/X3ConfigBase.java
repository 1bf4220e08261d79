// Stand-in for the bridge SDK, which no registry serves: the base of the bundle configs, written from
// the callers.
package com.zenvonor.x3.bridge.sdk.base;

import com.zenvonor.x3.bridge.sdk.logging.IX3BundleLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;

/**
 * This class holds the settings of a bundle, read from the file config.properties of its data directory.
 */
public class X3ConfigBase implements Serializable
{
  /** Serial UID */
  private static final long serialVersionUID = 1L;
  /** Name of the settings file in the bundle's data directory */
  public static final String CONFIG_FILE_NAME = "config.properties";

  /** Bundle settings */
  private final Properties pParams = new Properties();

  /**
   * Constructor: reads the settings file.
   * 
   * @param aBundleLogger Bundle Logger
   * @param aBundleName Bundle Name
   * @param aBundleDataDir Bundle Data Directory
   * @param aBundleLogsDir Bundle Logs Directory
   * @throws Exception If the settings file can't be read.
   */
  public X3ConfigBase(IX3BundleLogger aBundleLogger, String aBundleName, File aBundleDataDir, File aBundleLogsDir) throws Exception
  {
    File wFile = new File(aBundleDataDir, X3ConfigBase.CONFIG_FILE_NAME);
    try (InputStream wIn = new FileInputStream(wFile))
    {
      this.pParams.load(wIn);
    }
    aBundleLogger.log("Config of %s read from %s", aBundleName, wFile);
  }

  /**
   * @param aName Setting name.
   * @return the setting's value, null if it is not set.
   */
  public String getParam(String aName)
  {
    return this.pParams.getProperty(aName);
  }
}

// Stand-in for the bridge SDK, which no registry serves: its logger, written from the callers.
package com.zenvonor.x3.bridge.sdk.logging;

/**
 * This class writes the log lines on the standard output, which is the OSGi console.
 */
public class X3BundleLogger implements IX3BundleLogger
{
  @Override
  public void log(String aFormat, Object... aArgs)
  {
    System.out.println(X3BundleLogger.format(aFormat, aArgs));
  }

  /**
   * Format a text; a text without arguments stays as it is, so a '%' in it is not read as a format.
   * 
   * @param aFormat The text, or a format when arguments follow.
   * @param aArgs Format arguments.
   * @return the formatted text.
   */
  public static String format(String aFormat, Object... aArgs)
  {
    return (aArgs.length == 0) ? aFormat : String.format(aFormat, aArgs);
  }
}

// Stand-in for the bridge SDK, which no registry serves: its logger type, written from the callers.
package com.zenvonor.x3.bridge.sdk.logging;

/**
 * A logger that the bundle classes hand to each other.
 */
public interface IX3BundleLogger
{
  /**
   * Write one line in the log.
   * 
   * @param aFormat The text, or a format when arguments follow.
   * @param aArgs Format arguments.
   */
  void log(String aFormat, Object... aArgs);
}

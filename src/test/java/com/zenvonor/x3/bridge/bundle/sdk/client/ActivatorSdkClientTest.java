/*
 * Drives ActivatorSdkClient's start and stop on the framework from EquinoxTestBase and reads what
 * they print by redirecting System.out and System.err. With the bridge started, start logs the
 * registration of the config and pool remote services, and the bundle's CommandProvider services
 * are collected from the context by class name. stop logs their unregistration. Other tests check
 * a stop after a start that found no settings file, and a settings port where nothing listens,
 * which prints ContainerConnectException while the commands stay registered.
 */
package com.zenvonor.x3.bridge.bundle.sdk.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvonor.x3.bridge.bundle.sdk.EquinoxTestBase;
import com.zenvonor.x3.bridge.bundle.sdk.commands.CommandConsolePool;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.eclipse.osgi.framework.console.CommandProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ActivatorSdkClientTest extends EquinoxTestBase
{
  /**
   * These suffixes are matched after "Registered" or "Unregistered" in the captured log.
   */
  private static final String CONFIG = " remote service : com.zenvonor.x3.bridge.sdk.services.IX3ServiceConfig";
  private static final String POOL = " remote service : com.zenvonor.x3.bridge.sdk.services.IX3ServicePool";

  private final ActivatorSdkClient pActivator;

  ActivatorSdkClientTest() throws Exception
  {
    // JUnit creates a new instance for each test by default, so each test gets a fresh activator.
    this.pActivator = new ActivatorSdkClient();
  }

  @Test
  void startListensToTheBridgeAndRegistersTheFiveCommands() throws Throwable
  {
    this.startBridge();
    // start is captured because its registration messages go to the standard output.
    String wLog = ActivatorSdkClientTest.captured(() -> this.pActivator.start(this.pContext));

    assertTrue(wLog.contains("Registered" + CONFIG) && wLog.contains("Registered" + POOL), wLog);
    Map<String, CommandProvider> wCommands = this.commands();
    assertEquals(5, wCommands.size(), wCommands.toString());
    // The hh command of CommandConsoleSdkClient lists the help titles of all the commands.
    String wHelp = EquinoxTestBase.run(wCommands.get("CommandConsoleSdkClient"), "hh");
    for (String wTitle : new String[] { "hhelp (hh)", "getconfig (conf)", "poolids (pids)", "poolEids (peids)", "poolEinfos (pei)", "poolEstate (pes)", "sendmail (sm)", "httpget" })
    {
      // addOneCmdHelpInSB writes each title as a tab, the title and " - ".
      assertTrue(wHelp.contains("\t" + wTitle + " - "), wHelp);
    }
  }

  @Test
  void stopDisconnectsFromTheBridge() throws Throwable
  {
    this.startBridge();
    this.pActivator.start(this.pContext);
    String wLog = ActivatorSdkClientTest.captured(() -> this.pActivator.stop(this.pContext));

    assertTrue(wLog.contains("Unregistered" + CONFIG) && wLog.contains("Unregistered" + POOL), wLog);
  }

  @Test
  void stopEndsAfterAStartThatFoundNoSettings() throws Throwable
  {
    // With no settings file, X3ConfigBase's constructor fails when it opens the file; the test
    // needs only that stop still ends and prints its last line.
    Files.delete(this.pDir.resolve("data").resolve(EquinoxTestBase.BUNDLE).resolve("config.properties"));
    ActivatorSdkClientTest.captured(() -> this.pActivator.start(this.pContext));
    String wLog = ActivatorSdkClientTest.captured(() -> this.pActivator.stop(this.pContext));

    assertTrue(wLog.contains("Bundle " + EquinoxTestBase.BUNDLE + " stopped"), wLog);
  }

  @Test
  void aWrongBridgePortIsPrintedAndTheCommandsStillWork() throws Throwable
  {
    this.startBridge();
    // The settings now name a fresh free port where nothing listens, while the bridge listens on
    // pPort.
    this.writeBundleSettings(EquinoxTestBase.freePort());
    String wLog = ActivatorSdkClientTest.captured(() -> this.pActivator.start(this.pContext));

    assertTrue(wLog.contains("ContainerConnectException") && !wLog.contains("Registered" + CONFIG), wLog);
    Map<String, CommandProvider> wCommands = this.commands();
    assertEquals(5, wCommands.size(), wCommands.toString());
    // pids throws when no pool service is found, so this output shows that a pool service is still
    // reached.
    assertTrue(EquinoxTestBase.run(wCommands.get(CommandConsolePool.class.getSimpleName()), "pids").contains("Pools(0)=[pool.a]"));
    this.pActivator.stop(this.pContext);
  }

  /**
   * @return the registered command providers by class name.
   */
  private Map<String, CommandProvider> commands() throws Exception
  {
    // A null filter returns every CommandProvider in the framework; toMap throws
    // IllegalStateException if two share a simple class name.
    return this.pContext.getServiceReferences(CommandProvider.class, null).stream().map(this.pContext::getService)
        .collect(Collectors.toMap(aCommand -> aCommand.getClass().getSimpleName(), Function.identity()));
  }

  /**
   * @return what the action printed on the standard output and error.
   */
  private static String captured(Executable aAction) throws Throwable
  {
    PrintStream wOut = System.out;
    PrintStream wErr = System.err;
    ByteArrayOutputStream wBytes = new ByteArrayOutputStream();
    // Autoflush is on, and setting err to the new System.out sends both streams into the same
    // buffer.
    System.setOut(new PrintStream(wBytes, true));
    System.setErr(System.out);
    try
    {
      aAction.execute();
    }
    finally
    {
      // Restored in finally so that a failing action does not leave later output captured.
      System.setOut(wOut);
      System.setErr(wErr);
    }
    return wBytes.toString();
  }
}

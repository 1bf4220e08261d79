/*
 * Starts a new OSGi framework before each test, from the first FrameworkFactory that ServiceLoader
 * finds, with its storage in a JUnit temporary directory. The launch properties carry the bridge
 * port, the pools file, the data and logs directories, the install data directory, the language
 * and the proxy and SMTP settings. A pools file and the bundle's settings file are written into
 * the same directory first. Subclasses call startBridge only after startFramework has set
 * pContext, and stopFramework stops the bridge before the framework. run calls a command's "_name"
 * method through a proxy interpreter and collects each line it prints.
 */
package com.zenvonor.x3.bridge.bundle.sdk;

import com.zenvonor.x3.bridge.standin.CBridgeActivator;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Runs each test on an embedded Equinox whose launch configuration holds the stand-in bridge's
 * settings, a pools data file and the bundle's settings file; calls commands as the console does.
 */
public abstract class EquinoxTestBase
{
  /**
   * The settings file goes in data/<BUNDLE>, which is where X3ActivatorBase.getBundleDataDir looks
   * for an activator of this name, since x3.extends.data.dir points at pDir/data.
   */
  protected static final String BUNDLE = "com.zenvonor.x3.bridge.bundle.sdk.client";

  /**
   * JUnit injects a new directory for each test, so each framework starts with empty storage and
   * fresh files.
   */
  @TempDir
  protected Path pDir;
  /** Port of the stand-in bridge */
  protected int pPort;
  protected Framework pFramework;
  protected BundleContext pContext;
  /** The stand-in bridge, started by startBridge() */
  protected CBridgeActivator pBridge;

  @BeforeEach
  void startFramework() throws Exception
  {
    // The port is chosen first so that the settings file and the framework property name the same
    // port.
    this.pPort = EquinoxTestBase.freePort();
    // The first line is a header; the pool tests rely on this order, with pool.a at position 0
    // holding a.1 and a.2, and pool.b at position 1 holding b.1.
    Files.write(this.pDir.resolve("pools.txt"), List.of("# pool;entry;state;infos", "pool.a;a.1;ACTIVE;user=alice", "pool.a;a.2;IDLE;user=bob", "pool.b;b.1;RUNNING;program=BATCH01"));
    this.writeBundleSettings(this.pPort);
    // Map.of takes at most ten pairs, and there are fifteen settings, so they are built in two
    // calls and merged in a mutable HashMap.
    Map<String, String> wProps = new HashMap<>(Map.of(Constants.FRAMEWORK_STORAGE, this.pDir.resolve("osgi").toString(),
        "x3.bridge.port", String.valueOf(this.pPort), "x3.pool.file", this.pDir.resolve("pools.txt").toString(),
        "x3.extends.data.dir", this.pDir.resolve("data").toString(), "x3.extends.logs.dir", this.pDir.resolve("logs").toString(),
        "x3.install.data.dir", "/opt/x3/data", "osgi.nl", "fr_FR"));
    // Both passwords contain "secret", which the config test checks never appears in the output.
    wProps.putAll(Map.of("http.proxyHost", "proxy.test", "http.proxyPort", "3128", "http.proxyUser", "puser", "http.proxyPassword", "psecret",
        "mail.smtp.host", "smtp.test", "mail.smtp.port", "2525", "mail.smtp.user", "suser", "mail.smtp.password", "ssecret"));
    // iterator().next() throws NoSuchElementException if no FrameworkFactory is on the classpath.
    this.pFramework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(wProps);
    this.pFramework.start();
    this.pContext = this.pFramework.getBundleContext();
  }

  @AfterEach
  void stopFramework() throws Exception
  {
    // pBridge stays null in tests that never call startBridge.
    if (this.pBridge != null)
    {
      // The bridge is stopped while pContext is still valid; once the framework stops, its context
      // can no longer be used.
      this.pBridge.stop(this.pContext);
    }
    this.pFramework.stop();
    // Waits at most 10000 ms for the stop to finish before JUnit deletes the temporary directory.
    this.pFramework.waitForStop(10000);
  }

  protected void startBridge() throws Exception
  {
    // The bridge activator is started directly on the framework's own context and is not installed
    // as a bundle.
    this.pBridge = new CBridgeActivator();
    this.pBridge.start(this.pContext);
  }

  protected void writeBundleSettings(int aPort) throws IOException
  {
    // createDirectories does not fail on an existing directory, so a test can call this again to
    // overwrite the port.
    Path wDir = Files.createDirectories(this.pDir.resolve("data").resolve(EquinoxTestBase.BUNDLE));
    Files.write(wDir.resolve("config.properties"), List.of("bridge.server.hostname=localhost", "bridge.server.port=" + aPort));
  }

  protected static int freePort() throws IOException
  {
    // Port 0 lets the OS pick a free port; the socket is closed on return, which frees the port
    // for the caller.
    try (ServerSocket wSocket = new ServerSocket(0))
    {
      return wSocket.getLocalPort();
    }
  }

  /**
   * Run a command as the OSGi console does: its method "_name", with an interpreter that hands out the
   * arguments.
   * 
   * @return what the command wrote on the console.
   */
  public static String run(Object aCommand, String aName, String... aArgs) throws Exception
  {
    // nextArgument hands out the arguments in order and then null, which ends the loop in
    // X3CommandConsoleBase.buildArgs.
    Iterator<String> wArgs = List.of(aArgs).iterator();
    StringBuilder wOut = new StringBuilder();
    // Only nextArgument and println are answered; any other interpreter call throws
    // UnsupportedOperationException and so fails the test.
    CommandInterpreter wInterpreter = (CommandInterpreter) Proxy.newProxyInstance(CommandInterpreter.class.getClassLoader(), new Class<?>[] { CommandInterpreter.class },
        (aProxy, aMethod, aParams) ->
        {
          switch (aMethod.getName())
          {
            case "nextArgument":
              return wArgs.hasNext() ? wArgs.next() : null;
            case "println":
              // println() with no argument gets null parameters and adds an empty line;
              // println("x") adds "x\n".
              wOut.append(aParams == null ? "" : aParams[0]).append('\n');
              return null;
            default:
              throw new UnsupportedOperationException(aMethod.getName());
          }
        });
    try
    {
      // getMethod finds only a public "_name" method that takes a CommandInterpreter, otherwise it
      // throws NoSuchMethodException.
      aCommand.getClass().getMethod("_" + aName, CommandInterpreter.class).invoke(aCommand, wInterpreter);
    }
    catch (InvocationTargetException aException)
    {
      // Unwrapping lets tests assert on the command's own message; a cause that is an Error fails
      // this cast with ClassCastException.
      throw (Exception) aException.getCause();
    }
    return wOut.toString();
  }
}

/*
 * Checks the pool commands against the bridge's pool service, which reads the pools.txt written by
 * EquinoxTestBase. Pools and their entries are chosen by zero-based position in file order. A
 * missing, non-numeric or out-of-range argument prints a fixed arguments message, and without the
 * bridge the command throws.
 */
package com.zenvonor.x3.bridge.bundle.sdk.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvonor.x3.bridge.bundle.sdk.EquinoxTestBase;

import org.junit.jupiter.api.Test;

class CommandConsolePoolTest extends EquinoxTestBase
{
  @Test
  void poolCommandsPrintThePoolsOfTheDataFileByPosition() throws Exception
  {
    this.startBridge();
    CommandConsolePool wPool = new CommandConsolePool(this.pContext);

    // pool.a comes first in the file, so it is Pools(0), and pool.b is Pools(1).
    assertTrue(EquinoxTestBase.run(wPool, "pids").endsWith("Pools(0)=[pool.a]\nPools(1)=[pool.b]\n"));
    assertTrue(EquinoxTestBase.run(wPool, "peids", "0").endsWith("Pool entry(0)=[a.1]\nPool entry(1)=[a.2]\n"));
    // Pool 0, entry 1 is a.2, whose infos are user=bob; the value follows the command's title
    // line.
    assertTrue(EquinoxTestBase.run(wPool, "pei", "0", "1").endsWith("poolEinfos (pei)\nuser=bob\n"));
    // Pool 1, entry 0 is b.1, whose state is RUNNING.
    assertTrue(EquinoxTestBase.run(wPool, "pes", "1", "0").endsWith("poolEstate (pes)\nRUNNING\n"));
  }

  @Test
  void aMissingBadOrUnknownArgumentGivesTheArgumentsMessage() throws Exception
  {
    this.startBridge();
    CommandConsolePool wPool = new CommandConsolePool(this.pContext);

    assertTrue(EquinoxTestBase.run(wPool, "peids").endsWith(CommandConsolePool.MESS_ONE_ARG_IN + "\n"));
    // "x" is not a number, so the two-argument message is printed.
    assertTrue(EquinoxTestBase.run(wPool, "pei", "0", "x").endsWith(CommandConsolePool.MESS_TWO_ARG_IN + "\n"));
    // Pool 0 holds only entries 0 and 1, so entry 2 is out of range and gets the same message as a
    // bad argument.
    assertTrue(EquinoxTestBase.run(wPool, "pes", "0", "2").endsWith(CommandConsolePool.MESS_TWO_ARG_IN + "\n"));
  }

  @Test
  void poolCommandsWithoutThePoolServiceFail()
  {
    // startBridge is not called, so no pool service exists and the command's exception reaches the
    // test.
    Exception wError = assertThrows(Exception.class, () -> EquinoxTestBase.run(new CommandConsolePool(this.pContext), "pids"));
    assertEquals("X3ServicePool is not available.", wError.getMessage());
  }
}

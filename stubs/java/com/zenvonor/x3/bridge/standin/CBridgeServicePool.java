// Plain stand-in for the bridge server, which can't be had here: its pool service. It answers from the
// data file that the setting x3.pool.file names, read anew on each call: a line an entry,
// "pool;entry;state;infos", in the order of the file (see stubs/pools.txt).
package com.zenvonor.x3.bridge.standin;

import com.zenvonor.x3.bridge.sdk.services.IX3ServicePool;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.osgi.framework.BundleContext;

/**
 * This class answers the bridge's pools from a data file.
 */
class CBridgeServicePool implements IX3ServicePool
{
  /** Setting of the launch configuration: the pools data file */
  static final String PROP_POOL_FILE = "x3.pool.file";

  /** Context whose properties are read */
  private final BundleContext pContext;

  CBridgeServicePool(BundleContext aContext)
  {
    this.pContext = aContext;
  }

  @Override
  public List<String> getPoolIds() throws Exception
  {
    return new ArrayList<>(this.readPools().keySet());
  }

  @Override
  public List<String> getPoolEntriesIds(String aPoolId) throws Exception
  {
    return new ArrayList<>(this.getPool(aPoolId).keySet());
  }

  @Override
  public String getPoolEntriesInfo(String aPoolId, String aPoolEntryId) throws Exception
  {
    return this.getPoolEntry(aPoolId, aPoolEntryId)[3];
  }

  @Override
  public String getPoolState(String aPoolId, String aPoolEntryId) throws Exception
  {
    return this.getPoolEntry(aPoolId, aPoolEntryId)[2];
  }

  /**
   * @return the pools by id, each with its entries by id, in the order of the file.
   */
  private Map<String, Map<String, String[]>> readPools() throws Exception
  {
    Map<String, Map<String, String[]>> wPools = new LinkedHashMap<>();
    for (String wLine : Files.readAllLines(Paths.get(this.pContext.getProperty(CBridgeServicePool.PROP_POOL_FILE)), StandardCharsets.UTF_8))
    {
      if (!wLine.isBlank() && !wLine.startsWith("#"))
      {
        String[] wFields = wLine.split(";", 4);
        wPools.computeIfAbsent(wFields[0], aId -> new LinkedHashMap<>()).put(wFields[1], wFields);
      }
    }
    return wPools;
  }

  private Map<String, String[]> getPool(String aPoolId) throws Exception
  {
    Map<String, String[]> wPool = this.readPools().get(aPoolId);
    if (wPool == null)
    {
      throw new IllegalArgumentException("Unknown pool " + aPoolId);
    }
    return wPool;
  }

  private String[] getPoolEntry(String aPoolId, String aPoolEntryId) throws Exception
  {
    String[] wEntry = this.getPool(aPoolId).get(aPoolEntryId);
    if (wEntry == null)
    {
      throw new IllegalArgumentException("Unknown entry " + aPoolEntryId + " of pool " + aPoolId);
    }
    return wEntry;
  }
}

// Stand-in for the bridge SDK, which no registry serves: the type of the bridge's pool service,
// written from its callers.
package com.zenvonor.x3.bridge.sdk.services;

import java.util.List;

/**
 * The pools of the bridge, with their entries.
 */
public interface IX3ServicePool
{
  /** @return the ids of the pools, always in the same order. */
  List<String> getPoolIds() throws Exception;

  /** @return the ids of the entries of a pool, always in the same order. */
  List<String> getPoolEntriesIds(String aPoolId) throws Exception;

  /** @return the informations of an entry of a pool. */
  String getPoolEntriesInfo(String aPoolId, String aPoolEntryId) throws Exception;

  /** @return the state of an entry of a pool. */
  String getPoolState(String aPoolId, String aPoolEntryId) throws Exception;
}

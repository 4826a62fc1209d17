/*
 * Declares storage for a group's savings cycles: inserting, finding the open cycle or a numbered
 * one, status and sync checks, and closing.
 */
package com.bradeto.erecording.dao;

import com.bradeto.erecording.model.Cycle;
import com.bradeto.erecording.model.CycleStatus;

public interface CycleDataSource {
    boolean insertCycle(Cycle model);

    Cycle getOpenCycle(String groupId);

    CycleStatus checkCycle(long cycleNumber, String groupId);

    boolean isNewCycleNOTSynced(String groupId, long cycleNumber);

    Cycle getCycle(long cycleNumber, String groupId);

    /**
     * The cycle number comes before the group here, unlike isNewCycleNOTSynced.
     */
    boolean closeCycle(long cycleNumber, String groupId);

    boolean closeCycle(Cycle model);

    long getPreviousCycleNumber(String groupId);
}

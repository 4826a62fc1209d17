/*
 * Declares cycle lifecycle calls: opening, closing and checking a group's cycles, finding the
 * active, previous or open one, and whether a new cycle is unsynced.
 */
package com.bradeto.erecording.service;

import com.bradeto.erecording.model.Cycle;
import com.bradeto.erecording.model.CycleStatus;

public interface CycleService {
    long getActiveCycleNumber(String groupUuid);

    boolean closeCycle(Cycle cycle);

    long getPreviousCycleNumber(String groupUuid);

	boolean openCycle(Cycle cycle);

	/**
	 * Takes the cycle number before the group uuid.
	 */
	CycleStatus checkCycle(long nextCycle, String groupUuid);

	Cycle getOpenCycle(String groupUuid);

	Cycle getCycle(long currentCycleIdentifier, String groupUuid);

    boolean isNewCycleNOTSynced(String groupUuid, long cycleNumber);
}

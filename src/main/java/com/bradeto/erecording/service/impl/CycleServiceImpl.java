/*
 * Opens, closes and looks up savings cycles for a group by delegating to CycleDataSource; opening
 * a cycle is an insert. Only getActiveCycleNumber adds logic: it derives the number from the open
 * cycle. Results and failures otherwise come straight from the data source.
 */
package com.bradeto.erecording.service.impl;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.CycleDataSource;
import com.bradeto.erecording.model.Cycle;
import com.bradeto.erecording.model.CycleStatus;
import com.bradeto.erecording.service.CycleService;

public class CycleServiceImpl implements CycleService {
    @Inject
    CycleDataSource cycleDataSource;

    @Override
    public boolean openCycle(Cycle cycle) {
        return cycleDataSource.insertCycle(cycle);
    }

    @Override
    public boolean closeCycle(Cycle cycle) {
        return cycleDataSource.closeCycle(cycle);
    }

    @Override
    public CycleStatus checkCycle(long cycle_number, String groupUUID) {
        return cycleDataSource.checkCycle(cycle_number, groupUUID);
    }

    @Override
    public Cycle getCycle(long cycle_number, String groupUUID) {
        return cycleDataSource.getCycle(cycle_number, groupUUID);
    }

    @Override
    public Cycle getOpenCycle(String groupUUID) {
        return cycleDataSource.getOpenCycle(groupUUID);
    }

    @Override
    public long getPreviousCycleNumber(String groupId) {
        return cycleDataSource.getPreviousCycleNumber(groupId);
    }

    @Override
    public long getActiveCycleNumber(String groupId) {
        // Returns -1 when the group has no open cycle. For example, an open cycle 3 gives 3, and
        // no open cycle gives -1, so callers should check for -1 before using the number as a real
        // cycle.
        Cycle cycle = getOpenCycle(groupId);
        return  (null != cycle) ? cycle.getCycleNumber() : -1;
    }

    @Override
    public boolean isNewCycleNOTSynced(String groupUUID, long cycleNumber) {
        return cycleDataSource.isNewCycleNOTSynced(groupUUID, cycleNumber);
    }
}

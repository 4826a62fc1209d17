/*
 * Answers questions about groups by combining the group data source with the constitution's saving
 * rules. Most methods forward to the data source. The scheme methods decide from the share value
 * set for a cycle whether the group saves in shares or in plain savings, and a zero share value
 * means savings. The data source is injected but can be swapped through setGroupDataSource, and
 * every later call then uses the replacement.
 */
package com.bradeto.erecording.service.impl;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.GroupDataSource;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.model.GroupScheme;
import com.bradeto.erecording.model.SavingRules;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.GroupService;

import java.util.UUID;

public class GroupServiceImpl implements GroupService {

	@Inject
	private GroupDataSource groupDataSource;

	@Inject
	private ConstitutionService constitutionService;

	@Override
	public Group getGroup(String groupUUID) {
		return groupDataSource.select(groupUUID);
	}

	@Override
	public boolean wipeGroup(String groupUUID) {
		return groupDataSource.wipeGroup(groupUUID);
	}

	@Override
	public GroupScheme groupScheme(String groupid, long cyclenumber) {
		SavingRules savingRules = constitutionService.getSavingRules(groupid,
				cyclenumber);
		Money shareValue = savingRules.getShareValue();
		// For example, a share value of zero gives SAVINGS, and any other value, such as 50, gives
		// SHARES.
		GroupScheme groupingScheme = shareValue.isZero() ? GroupScheme.SAVINGS
				: GroupScheme.SHARES;
		return groupingScheme;
	}

	@Override
	public boolean isShareBased(String groupId, long cycle) {
		boolean isShares = false;
		// The scheme is mapped to a boolean, and the starting value of false covers any case the
		// switch does not list.
		switch (groupScheme(groupId, cycle)) {
		case SHARES:
			isShares = true;
			break;
		case SAVINGS:
			isShares = false;
			break;
		}
		return isShares;
	}

	@Override
	public boolean hasGroups() {
		return groupDataSource.hasGroups();
	}

	@Override
	public Group select(long key) {
		return groupDataSource.select(key);
	}

	@Override
	public boolean wipeGroup(long groupID) {
		return groupDataSource.wipeGroup(groupID);
	}

	@Override
	public void replaceGroupUUID(UUID oldGroupUUID, UUID newGroupUUID) {
		groupDataSource.replaceGroupUUID(oldGroupUUID, newGroupUUID);
	}

	@Override
	public void setGroupDataSource(GroupDataSource groupDao) {
		this.groupDataSource = groupDao;
	}

	@Override
	public boolean isNewGroupNOTSynced(String groupid) {
		return groupDataSource.isNewGroupNOTSynced(groupid);
	}
}

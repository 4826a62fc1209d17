/*
 * Registers groups through an injected group data source: register hashes the pin with SHA-512,
 * assigns a fresh random UUID, stores the group, then sets its local id and status from the stored
 * result. Phone checks consult both groups and members.
 */
package com.bradeto.erecording.service;

import android.util.Log;

import com.google.inject.Inject;
import com.bradeto.erecording.cryptography.Sha512Hash;
import com.bradeto.erecording.dao.GroupDataSource;
import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.model.GroupStatus;

import java.util.UUID;

public class RegisterGroupCloudService implements RegisterGroupService {

	private static final String TAG = RegisterGroupCloudService.class.getName();

	@Inject
	GroupDataSource groupDataSource = null;

	@Inject
	MemberService memberService = null;

	/**
	 * Guice fills the injected fields after construction, so they are still null inside this
	 * constructor.
	 */
	@Inject
	protected RegisterGroupCloudService() {
		super();
	}

	@Override
    public boolean updateGroup(Group group) {
		return groupDataSource.update(group);
	}

	@Override
	public void setGroupDataSource(GroupDataSource groupDataSource) {
		this.groupDataSource = groupDataSource;
	}

	@Override
	public boolean phoneNumberInUse(String phoneNumber) {
		// The member check runs only when no group already has the phone number, because ||
		// short-circuits.
		return groupDataSource.phoneNumberExists(phoneNumber) ||
				memberService.phoneNumberInUse(phoneNumber, false);
	}

	@Override
	public boolean saveGroup(Group group) {
		return groupDataSource.save(group);
	}

	@Override
	public long register(Group group, String pin) {

		// Only the hash is passed to storage, never the raw pin.
		String pinSha512Hash = Sha512Hash.INSTANCE.encodeToSha512(pin);

		UUID groupUUID = UUID.randomUUID();
		Log.v(TAG, "New group created: " + groupUUID.toString());
		group.setGroupUUID(groupUUID);
        long storedLocalId = this.groupDataSource.storeInitialGroupRegistration(group, pinSha512Hash);

        group.setLocalId(storedLocalId);

		// A positive local id marks success; zero or a negative value, e.g. -1, sets
		// REGISTRATION_FAILED, and that same value is returned.
		if (storedLocalId > 0)
			group.setStatus(GroupStatus.INITIAL_REGISTRATION);
        else
			group.setStatus(GroupStatus.REGISTRATION_FAILED);

		return storedLocalId;

	}

}

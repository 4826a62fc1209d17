/*
 * Keeps session values in SharedPreferences from ErecordingPreference.getSessionStorage, so they
 * outlive any one instance. Every setter writes through a single cached Editor and commits at
 * once. Getters read with defaults: -1 for the cycle and meeting, false for the flags, and null
 * for the group and access level. Result codes live only in this object's in-memory list, so
 * another SessionImpl from ModelFactory.getSession does not see them. remove() clears both.
 */
package com.bradeto.erecording.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradeto.erecording.activity.models.AccessLevel;
import com.bradeto.erecording.enums.ResultCode;
import com.bradeto.erecording.log.Logger;
import com.bradeto.erecording.log.LoggerFactory;
import com.bradeto.erecording.utilities.ErecordingPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SessionImpl implements Session {

	private static final String GROUP_ID = "GROUP_ID";

	private static final String CYCLE_ID = "CYCLE_ID";

	private static final String MEETING_ID = "MEETING_ID";

	private static final String USES_BANK = "USES_BANK";

	private static final String USES_DECIMALS = "USES_DECIMALS";

	private static final String USE_SOCIAL_FUND = "USE_SOCIAL_FUND";

	private static final String USE_OTHER_FUND = "USE_OTHER_FUND";

	private static final String ROUND_OFF = "ROUND_OFF";

	private static final String ACCESS_LEVEL = "ACCESS_LEVEL";

	private static final Logger LOGGER = LoggerFactory
			.getLogger(SessionImpl.class.getName());
	
	private final Context context;

	private SharedPreferences sharedPreferences;

	private SharedPreferences.Editor editor;

	/**
	 * Fetches the storage and editor right away, so both cached fields are set before any getter
	 * or setter runs.
	 */
	public SessionImpl(Context ctx) {
		this.context = ctx;
		getSessionStorage();
		getEditor();

	}

	/**
	 * Looked up once per instance and then reused.
	 */
	private SharedPreferences getSessionStorage() {
		if (sharedPreferences == null) {
			LOGGER.d("Retrieve SessionStorage");
			sharedPreferences = ErecordingPreference
					.getSessionStorage(this.context);
		}
		return sharedPreferences;
	}

	/**
	 * One Editor is reused for every write. Because each setter commits right after its put, no
	 * change is left pending between calls.
	 */
	private SharedPreferences.Editor getEditor() {
		if (editor == null) {
			LOGGER.d("Retrieve SessionStorage Editor");
			editor = getSessionStorage().edit();
		}
		return editor;

	}

	public UUID getGroupId() {
		String groupIdStr = getSessionStorage().getString(GROUP_ID, null);
		// A stored string not in UUID form makes UUID.fromString throw IllegalArgumentException.
		return groupIdStr != null ? UUID.fromString(groupIdStr) : null;
	}

	public void setGroupId(UUID group) {
		// group must not be null, because calling toString on it would throw NullPointerException.
		getEditor().putString(GROUP_ID, group.toString());
		getEditor().commit();
	}

	public long getCycleNumber() {
		// Returns -1 when no cycle has ever been stored, or after remove().
		return getSessionStorage().getLong(CYCLE_ID, -1L);
	}

	public void setCycleNumber(long cycle) {
		getEditor().putLong(CYCLE_ID, cycle);
		getEditor().commit();
	}

	public long getMeetingNumber() {
		return getSessionStorage().getLong(MEETING_ID, -1L);
	}

	public void setMeetingNumber(long meeting) {
		getEditor().putLong(MEETING_ID, meeting);
		getEditor().commit();
	}

	public AccessLevel getAccessLevel() {
		String level = getSessionStorage().getString(ACCESS_LEVEL, null);
		// The stored text must match an AccessLevel constant name, or valueOf throws
		// IllegalArgumentException.
		return level != null ? AccessLevel.valueOf(level) : null;
	}

	public void setAccessLevel(AccessLevel al) {
		// Stores name(), which is exactly what valueOf in getAccessLevel expects. A null level
		// throws NullPointerException.
		getEditor().putString(ACCESS_LEVEL, al.name());
		getEditor().commit();
	}

	public boolean usesBank() {
		return getSessionStorage().getBoolean(USES_BANK, false);
	}

	public void setUsesBank(boolean b) {
		getEditor().putBoolean(USES_BANK, b);
		getEditor().commit();
	}

	public boolean useDecimals() {
		return getSessionStorage().getBoolean(USES_DECIMALS, false);
	}

	public void setUseDecimals(boolean b) {
		getEditor().putBoolean(USES_DECIMALS, b);
		getEditor().commit();
	}

	public boolean roundOff() {
		return getSessionStorage().getBoolean(ROUND_OFF, false);
	}

	public void setRoundOff(boolean b) {
		getEditor().putBoolean(ROUND_OFF, b);
		getEditor().commit();
	}

	@Override
	public void setUseSocialFund(boolean b) {
		getEditor().putBoolean(USE_SOCIAL_FUND, b);
		getEditor().commit();
	}

	@Override
	public boolean useSocialFund() {
		return getSessionStorage().getBoolean(USE_SOCIAL_FUND, false);
	}

	@Override
	public void setUseOtherFund(boolean b) {
		getEditor().putBoolean(USE_OTHER_FUND, b);
		getEditor().commit();
	}

	@Override
	public boolean useOtherFund() {
		return getSessionStorage().getBoolean(USE_OTHER_FUND, false);
	}

	/**
	 * This list allows duplicates. Adding the same code twice and removing it once leaves one
	 * copy, so hasResultCode still returns true.
	 */
	private List<ResultCode> resultCodes = new ArrayList<ResultCode>();
	
	@Override
	public void addResultCode(ResultCode code) {
		resultCodes.add(code);
	}
	
	@Override
	public boolean hasResultCode(ResultCode code) {
		return resultCodes.contains(code);
	}
	
	@Override
	public void removeResultCode(ResultCode code) {
		resultCodes.remove(code);
	}
	
	@Override
	public void remove() {
		// Editor.clear removes every key in this preferences file, not only the keys named above.
		// The commit then applies that removal.
		getEditor().clear();
		getEditor().commit();
		// Result codes are not kept in preferences, so they have to be cleared separately here.
		resultCodes.clear();
	}
	
}

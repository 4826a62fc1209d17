package com.bradeto.erecording.tasks;

import android.os.AsyncTask;

import com.bradeto.erecording.activity.SplashScreenActivity;
import com.bradeto.erecording.dao.core.DatabaseHelper;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.service.GroupService;

/**
 * Asynchronously loads the initial application screen according to the state of
 * the application. e.g. if it is upgraded
 */
public class LoadApplication extends AsyncTask<Void, Void, Integer> {

	private SplashScreenActivity activity;

	/**
	 * Codes passed from doInBackground to onPostExecute. The checks run in order, so the first
	 * matching condition decides the code.
	 */
	public static final int RESULT_INCOMPATIBLE_DATABASE = 1;
	public static final int RESULT_UPGRADE_FAILED = 2;
	public static final int RESULT_HAS_GROUPS = 3;
	public static final int RESULT_NO_GROUPS = 4;

	public LoadApplication(SplashScreenActivity splashScreenActivity) {
		activity = splashScreenActivity;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		/*
		 * We need this instance for an initial database create or upgrade
		 */
		GroupService groupService = GuiceInjector
				.getInstance(GroupService.class);

		/*
		 * This instance is only to check for conditions. DatabaseHelper is a
		 * singleton so no new instance will be created
		 */
		DatabaseHelper dh = DatabaseHelper.getInstance(activity);
		// The database is checked for compatibility before patches, so an unusable database never
		// reaches the group query.
		if (dh.isIncompatibleDatabase()) {
			return RESULT_INCOMPATIBLE_DATABASE;
		} else if (!dh.areAllPatchesApplied()) {
			return RESULT_UPGRADE_FAILED;
		} else if (groupService.hasGroups()) {
			// tell this to the activity when finished
			return RESULT_HAS_GROUPS;
		} else {
			return RESULT_NO_GROUPS;
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		// The comparison unboxes result. doInBackground always returns one of the four codes, and
		// any value not matched below goes to handleHasGroups.
		if (result == RESULT_INCOMPATIBLE_DATABASE) {
			// TODO should show a dialog here telling the user says app is too old to handle the database
			activity.handleIncompatibleDatabase();
		} else if (result == RESULT_UPGRADE_FAILED) {
			// TODO log
			// TODO copy db file and add timestamp to file name

			// TODO tell users things are catastrophic
			activity.handleUpgradeFailed();
		} else if (result == RESULT_NO_GROUPS) {
			activity.handleNoGroups();
		} else {
			activity.handleHasGroups();
		}
	}
}

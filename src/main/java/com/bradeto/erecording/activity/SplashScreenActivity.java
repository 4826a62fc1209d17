/*
 * Runs an update check in the background as soon as the splash screen is created. If an update is
 * needed, it builds and shows a dialog that offers to download the installer. Otherwise it starts
 * LoadApplication. LoadApplication also starts when the user declines the update, when the
 * download fails, or when the installer screen returns. Download progress and the final installer
 * path come back through the Sender callbacks, which use the dialog widgets created in
 * initializeUpdateApplicationDialog.
 */
package com.bradeto.erecording.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.framework.SpeechActivity;
import com.bradeto.erecording.service.cloud.UpdateService;
import com.bradeto.erecording.service.cloud.tasks.DownloadUpdateInstallerTask;
import com.bradeto.erecording.tasks.LoadApplication;

public class SplashScreenActivity extends SpeechActivity implements DownloadUpdateInstallerTask.Sender {

	private static final String TAG = SplashScreenActivity.class.getName();
	/**
	 * Static, so one value is shared by every instance of the activity; it is only stored and
	 * returned through the accessors below.
	 */
	private static String localeLanguage;
	private TextView loadingInformation;
	private CheckNewApplicationVersionTask updateTask;
	
	private Dialog updateRequired;
	private Button updateApplicationYes;
	private Button updateApplicationNo;
	private TextView updateDownloadingTxt;
	private ProgressBar downloadInstallerProgress;
	/**
	 * Both references point to this activity, so anonymous listeners and the inner task can pass
	 * it on; senderReference is the same object typed as the download Sender.
	 */
	private SplashScreenActivity thisReference;
	private DownloadUpdateInstallerTask.Sender senderReference;
	/**
	 * Request code for the installer screen; onActivityResult matches it to carry on with loading.
	 */
	public final static int UPDATE_RESULT = 100;
	private LoadApplication loadApplication;
	private DownloadUpdateInstallerTask downloadUpdateInstaller;

	/**
	 * The injected service can be null, and the background check tests for that before using it.
	 */
	@Inject
	private UpdateService updateService;

	/** Set content view layout */
	public void onCreate(Bundle instanceSaved) {
		super.onCreate(instanceSaved);
		setContentView(R.layout.splash_screen);
		thisReference = this;
		senderReference = this;
		loadingInformation = (TextView) findViewById(R.id.loading_information);
		// A fresh task is created each time because a single AsyncTask instance can only be
		// executed once.
		updateTask = new CheckNewApplicationVersionTask();
		// Asynchronously check for update and finally progress with application
		// loading
		updateTask.execute();
	}

	/**
	 * Notify the user that database which is incompatible.
	 */
	public void handleIncompatibleDatabase() {
		loadingInformation.setText(R.string.incompatible_upgrade);
	}

	public void handleUpgradeFailed() {
		loadingInformation.setText(R.string.failed_upgrade);
	}

	/**
	 * finish() removes the splash screen from the back stack, so Back from the setup screen does
	 * not return here.
	 */
	public void handleNoGroups() {
		Intent welcomeIntent = new Intent(this, InitialSetUpActivity.class);
		startActivity(welcomeIntent);
		finish();
	}

	public void showUpdateDialog() {
		updateRequired.show();
	}

	/**
	 * Only resets the maximum when it differs from the bar's current one, then sets the position.
	 * It needs the dialog already built, since downloadInstallerProgress is assigned only in
	 * initializeUpdateApplicationDialog.
	 */
	public void reportDownloadProgress(Integer progress, Integer maxProgress) {
		if (downloadInstallerProgress.getMax() != maxProgress) {
			downloadInstallerProgress.setMax(maxProgress);
		}

		downloadInstallerProgress.setProgress(progress);
	}

	/**
	 * @param downloadOn
	 *            Set download mode On or Off
	 */
	public void switchDownloadMode(boolean downloadOn) {

		int downloadView;
		int messageView;
		// Download mode shows the progress text and bar and hides the Yes/No buttons; message mode
		// does the reverse.
		if (downloadOn) {
			downloadView = View.VISIBLE;
			messageView = View.GONE;
		} else {
			downloadView = View.GONE;
			messageView = View.VISIBLE;
		}

		// The null checks let this be called before the dialog widgets exist.
		if (updateApplicationYes != null)
			updateApplicationYes.setVisibility(messageView);
		if (updateApplicationNo != null)
			updateApplicationNo.setVisibility(messageView);
		if (updateDownloadingTxt != null)
			updateDownloadingTxt.setVisibility(downloadView);
		if (downloadInstallerProgress != null)
			downloadInstallerProgress.setVisibility(downloadView);
	}

	public void handleHasGroups() {
		Intent welcomeIntent = new Intent(this, AuthenticationActivity.class);
		startActivity(welcomeIntent);
		finish();
	}

	public static String getLocaleLanguage() {
		return localeLanguage;
	}

	public static void setLocaleLanguage(String localeLanguage) {
		SplashScreenActivity.localeLanguage = localeLanguage;
	}

	/**
	 * Asynchronously check for application update
	 */
	class CheckNewApplicationVersionTask extends
			AsyncTask<Void, Integer, Boolean> {
		/**
		 * A null service, a thrown exception, or any path other than a successful check yields
		 * false, so a failed check falls through to normal loading.
		 */
		protected Boolean doInBackground(Void... vals) {
			try {
				Log.d(TAG, "Checking new version available");
				if (updateService != null){
				return updateService.isUpdateNeeded(thisReference);	
				}else{
					
					Log.d(TAG, "Noma Checking new version available");
				}
			} catch (Exception ex) {
				Log.e(TAG, Log.getStackTraceString(ex));
			}
			Log.d(TAG, "Error determining new version available");
			return false;
		}

		/**
		 * Runs on the UI thread. The dialog is built before it is shown, then switched to message
		 * mode so the Yes/No buttons are visible first.
		 */
		protected void onPostExecute(Boolean updateNeeded) {
			if (updateNeeded) {
				Log.d(TAG, "Update needed, show dialog");
				initializeUpdateApplicationDialog();
				thisReference.showUpdateDialog();
				thisReference.switchDownloadMode(false);
			} else {
				loadApplication = new LoadApplication(thisReference);
				loadApplication.execute();
			}
		}
	}

	/**
	 * Same logic as reportDownloadProgress, taking primitive ints.
	 */
	public void updateProgress(int count, int maxCount) {
		if (downloadInstallerProgress.getMax() != maxCount) {
			downloadInstallerProgress.setMax(maxCount);
		}

		downloadInstallerProgress.setProgress(count);
	}

	/**
	 * This overload takes a String, so it is separate from Object.finalize(). It always dismisses
	 * the dialog. A non-null path opens the downloaded file as an Android package for
	 * installation. A null path shows an error toast and continues loading.
	 */
	public void finalize(String installerPath) {
		updateRequired.dismiss();
		if (installerPath != null) {
			// Launch activity for new version
			Log.d(TAG, installerPath);
			Intent intent = new Intent(Intent.ACTION_VIEW)
					.setDataAndType(Uri.parse("file://" + installerPath),
							"application/vnd.android.package-archive");
			startActivityForResult(intent, UPDATE_RESULT);
		} else {
			Toast.makeText(this,
					getString(R.string.update_required_download_error),
					Toast.LENGTH_SHORT).show();
			loadApplication = new LoadApplication(thisReference);
			loadApplication.execute();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for the installer request continues loading, whether the install finished or
		// was cancelled.
		if (requestCode == UPDATE_RESULT) {
			loadApplication = new LoadApplication(thisReference);
			loadApplication.execute();
		}
	}

	/**
	 * Must run before showUpdateDialog or the progress methods. Each call creates a new dialog and
	 * rebinds every widget field.
	 */
	protected void initializeUpdateApplicationDialog() {
		updateRequired = new Dialog(this);
		updateRequired.setTitle(R.string.update_required_title);
		updateRequired.setContentView(R.layout.update_application);

		updateApplicationYes = (Button) updateRequired
				.findViewById(R.id.update_required_yes);
		updateApplicationNo = (Button) updateRequired
				.findViewById(R.id.update_required_no);
		updateDownloadingTxt = (TextView) updateRequired
				.findViewById(R.id.update_downloading);
		downloadInstallerProgress = (ProgressBar) updateRequired
				.findViewById(R.id.download_installer_progress);

		// Yes switches the dialog to download mode first, then starts the download task with this
		// activity as both context and sender.
		updateApplicationYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Setup download view
				switchDownloadMode(true);
				// Start background task for handling download of update and
				// then application loading
				downloadUpdateInstaller = new DownloadUpdateInstallerTask(
						thisReference, senderReference);
				downloadUpdateInstaller.execute();
			}
		});

		// No closes the dialog and loads the application without updating.
		updateApplicationNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				updateRequired.dismiss();
				loadApplication = new LoadApplication(thisReference);
				loadApplication.execute();
			}
		});
	}
}

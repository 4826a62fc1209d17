/*
 * Downloads the latest update installer on a background thread through the injected UpdateService,
 * then hands the result to a Sender on the UI thread. The anonymous ProgressReporter passes each
 * report to publishProgress, so onProgressUpdate delivers it to Sender.updateProgress. On success
 * Sender.finalize receives the path the service returned. If the download throws, the exception is
 * logged and finalize receives null.
 */
package com.bradeto.erecording.service.cloud.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.bradeto.erecording.activity.ProgressReporter;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.service.cloud.UpdateService;

public class DownloadUpdateInstallerTask extends AsyncTask<Void, Integer, String> {
  private static final String TAG = DownloadUpdateInstallerTask.class.getName();

  private final Context context;
  private final Sender sender;
  private UpdateService updateService = GuiceInjector.getInstance(UpdateService.class);

  private String pathToInstaller;

  public DownloadUpdateInstallerTask(Context ctx, Sender s) {
    context = ctx;
    sender = s;
  }

  @Override
  protected String doInBackground(Void... params) {
    // This local starts as null and is set only after the download returns, so any exception
    // leaves null as the result. The field of the same name is assigned as well.
    String pathToInstaller = null;
    try {
      this.pathToInstaller = updateService.downloadLatestInstaller(context, new ProgressReporter() {
        @Override
        public void reportProgress(Integer... values) {
          publishProgress(values);
        }
      });
      pathToInstaller = this.pathToInstaller;
    } catch (Exception e) {
      Log.e(TAG, Log.getStackTraceString(e));
    }

    return pathToInstaller;
  }

  @Override
  protected void onPostExecute(String installerPath) {
    sender.finalize(installerPath);
  }

  @Override
  protected void onProgressUpdate(Integer... values) {
    // Each report must carry at least two values, the current count first and the maximum second.
    // A report with fewer values fails here.
    sender.updateProgress(values[0], values[1]);
  }

  public interface Sender {
    void updateProgress(int count, int maxCount);

    void finalize(String installerPath);
  }
}

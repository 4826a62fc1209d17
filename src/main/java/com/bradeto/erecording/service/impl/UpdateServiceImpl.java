/*
 * Decides whether the app needs updating and downloads the new installer. The installed version
 * code read from the package manager is compared with the one in version.json under the configured
 * update URL. Updates are skipped for installation source 1, or when a boolean resource disables
 * the check. The APK is downloaded from the same URL base into the public Downloads directory, and
 * progress is reported as a percentage.
 */
package com.bradeto.erecording.service.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.ProgressReporter;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.framework.Settings;
import com.bradeto.erecording.framework.SettingsImpl;
import com.bradeto.erecording.google.PlayStore;
import com.bradeto.erecording.model.VersionInfo;
import com.bradeto.erecording.service.cloud.CloudFactory;
import com.bradeto.erecording.service.cloud.UpdateService;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.springframework.web.client.RestTemplate;

public class UpdateServiceImpl implements UpdateService {

    private static final String TAG = UpdateServiceImpl.class.getName();
    @Inject
    private PlayStore playStore;
    /**
     * The REST client comes from CloudFactory and can be replaced through setRestTemplate, while
     * settings supplies the update URL base.
     */
    private RestTemplate restTemplate = CloudFactory.getRestTemplate();
    private Settings settings = new SettingsImpl();

    /**
     * Get the current versionCode from the Android manifest
     *
     * @return the version code
     */
    @Override
    public int getCurrentVersion(Context context) {


        PackageInfo pInfo;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            // A missing package yields -1, which is below any non-negative latest version, so the
            // check then reports that an update is needed.
            return -1;
        }

        return pInfo.versionCode;
    }

    /**
     * Get the latest versionCode available at the update URL
     *
     * @return the version code
     */
    @Override
    public int getLatestVersion(Context context) throws Exception {
        // The file name is appended directly, so the configured update URL must already end with a
        // path separator.
        String url = settings.getUpdateUrl(context) + "version.json";
        VersionInfo versionInfo = restTemplate.getForObject(url, VersionInfo.class);
        // A null response body gives -1, and because the current version is -1 or more, the strict
        // comparison then reports no update.
        return (versionInfo != null) ? versionInfo.getVersionCode() : -1;
    }

    @Override
    public boolean isUpdateNeeded(int currentVersion, int latestVersion, int installerSource) {
        boolean update = false;

        // 1 is the INSTALLATION_SOURCE.OTHER installation source
        if (installerSource == 1) {
            Log.v(TAG, "INSTALLATION_SOURCE.OTHER: never update manually");
        } else if (currentVersion < latestVersion) {
            // The comparison is strict: current 12 against latest 12 needs no update, while 12
            // against 13 does.
            Log.v(TAG, "currentVersion[" + currentVersion + "]" + " < " + "latestVersion[" + latestVersion + "]: " + "update needed");
            update = true;
        } else {
            Log.v(TAG, "currentVersion[" + currentVersion + "]" + " | " + "latestVersion[" + latestVersion + "]: " + "no update needed");
        }

        return update;
    }

    @Override
    public boolean isUpdateNeeded(Context context) throws Exception {
        boolean update = false;

        // When the resource disables the check, the network call is skipped, so no exception from
        // getLatestVersion can occur.
        if (Res.getBoolean(R.bool.disable_version_check, context)) {
            update = false;
        } else {
            int currentVersion = getCurrentVersion(context);
            // Any exception from the REST call propagates to the caller rather than being treated
            // as no update.
            int latestVersion = getLatestVersion(context);
            int installerSource = playStore.getInstallationSource(context);

            update = isUpdateNeeded(currentVersion, latestVersion, installerSource);
        }

        return update;
    }

    @Override
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    @Override
    public String downloadLatestInstaller(Context context, ProgressReporter downloadReporter) throws Exception {
        final String apkName = "erecording.apk";
        String url = settings.getUpdateUrl(context) + apkName;
        // The destination is a fixed file name, so each download overwrites the previous APK at
        // that path.
        String destinationAPK = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + apkName;

        try {
            URL theURL = new URL(url);
            // This connection is used only to read the content length, while the bytes are read
            // from a separate stream opened by openStream.
            URLConnection connection = theURL.openConnection();
            connection.connect();

            // this will be useful so that you can show a typical 0-100% progress bar
            int fileLength = connection.getContentLength();

            // download the file
            InputStream input = new BufferedInputStream(theURL.openStream());
            OutputStream output = new FileOutputStream(destinationAPK);

            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // total is a long, so total * 100 is computed in long arithmetic, e.g. 512000 of
                // 1024000 bytes reports 50.
                total += count;
                // publishing the progress, when the length is known
                if (fileLength > 0) {
                    // Progress is reported only when the server gives a positive content length,
                    // so an unknown length of -1 produces no progress reports.
                    downloadReporter.reportProgress((int) (total * 100 / fileLength), 100);
                }
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();

        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            // The IOException is rethrown as a plain Exception carrying only its message, without
            // the original exception attached as a cause.
            throw new Exception(e.getMessage());
        }

        // Returns the absolute path of the downloaded APK.
        return destinationAPK;
    }
}

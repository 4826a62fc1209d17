package com.bradeto.erecording;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;

import com.bradeto.erecording.activity.InitialSetUpActivity;
import com.bradeto.erecording.dao.core.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cloudserver.CloudServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen's update check against the server's update folder. */
public class UpdateCheckTest extends AppTestBase {

    @Rule
    public TemporaryFolder updateFolder = new TemporaryFolder();
    private CloudServer server;

    @Before
    public void startServer() throws Exception {
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        server = CloudServer.start(0, updateFolder.getRoot());
        RegistrationAndSignInTest.pointAppAt(server, "UPDATE_URL");
    }

    @After
    public void stopServer() {
        server.stop();
        // Leaves no group behind for a later test that opens this database again.
        RuntimeEnvironment.getApplication().deleteDatabase("erecording");
    }

    /** Publishes a version on the server and starts the app; the installed app is version 1. */
    private Activity splashWithServerVersion(int versionCode) throws Exception {
        Files.write(new File(updateFolder.getRoot(), "version.json").toPath(),
                ("{\"versionCode\": " + versionCode + "}").getBytes(StandardCharsets.UTF_8));
        return launch();
    }

    @Test
    public void yesDownloadsTheNewerVersionAndHandsItToTheInstaller() throws Exception {
        byte[] apk = new byte[200_000];
        apk[12345] = 7;
        Files.write(new File(updateFolder.getRoot(), "erecording.apk").toPath(), apk);
        Activity splash = splashWithServerVersion(2);
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.update_required_yes).performClick();
        settle();

        ProgressBar progress = (ProgressBar) update.findViewById(R.id.download_installer_progress);
        assertEquals(100, progress.getMax());
        assertEquals(100, progress.getProgress());
        Intent installer = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(installer.getData().getPath()).toPath()));

        // Back from the installer, loading goes on.
        shadowOf(splash).receiveResult(installer, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(InitialSetUpActivity.class, next().getClass());
    }

    @Test
    public void noGoesOnLoading() throws Exception {
        splashWithServerVersion(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.update_required_no).performClick();
        settle();
        assertEquals(InitialSetUpActivity.class, next().getClass());
    }

    @Test
    public void withNoNewerVersionLoadingGoesStraightOn() throws Exception {
        splashWithServerVersion(1);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(InitialSetUpActivity.class, next().getClass());
    }
}

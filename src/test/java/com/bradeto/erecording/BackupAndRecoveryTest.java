/*
 * Exercises cloud backup and recovery against an in-process CloudServer. Each test builds a group
 * directly through the services, then drives the dashboard, the sign-in prompt or the backup and
 * recover services, and checks both the server's rows and the local SQLite tables. JUnit runs
 * AppTestBase's @Before first, so the database helper already belongs to this test's application
 * when the server starts and the app's settings are pointed at it. The @After stops the server and
 * deletes the "erecording" database so no group reaches the next test. groupWithData, count and
 * alertMessage are package-static so other test classes can reuse them.
 */
package com.bradeto.erecording;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.widget.ProgressBar;

import com.bradeto.erecording.activity.DashBoardActivity;
import com.bradeto.erecording.activity.DoubleProgressDialog;
import com.bradeto.erecording.activity.adapter.Menus;
import com.bradeto.erecording.dao.core.DatabaseHelper;
import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Cycle;
import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.model.LoanRules;
import com.bradeto.erecording.model.MonetaryRulesModel;
import com.bradeto.erecording.model.SavingRules;
import com.bradeto.erecording.model.SmsConstitutionChange;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.CycleService;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.service.SmsNotificationService;
import com.bradeto.erecording.service.cloud.CloudFactory;
import com.bradeto.erecording.service.cloud.Response;
import com.bradeto.erecording.service.MeetingService;
import com.bradeto.erecording.utilities.Utils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.UUID;

import cloudserver.CloudServer;

import static com.bradeto.erecording.RegistrationAndSignInTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Backing up a group, the backup reminder and recovering a group. */
public class BackupAndRecoveryTest extends AppTestBase {

    /**
     * Started fresh for each test; some tests stop it partway through so that the app's later
     * requests fail.
     */
    private CloudServer server;

    @Before
    public void startServer() throws Exception {
        // Makes sure the helper exists for this test's application before groupWithData or any
        // service touches the database.
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        server = CloudServer.start(0, new File("target", "no-update"));
        // Both the update setting and the sync setting go to the same local server, so neither the
        // update check nor backup and recovery leave the test process.
        pointAppAt(server, "UPDATE_URL");
        pointAppAt(server, "syncurl");
    }

    @After
    public void stopServer() {
        server.stop();
        // Leaves no group behind for a later test that opens this database again.
        RuntimeEnvironment.getApplication().deleteDatabase("erecording");
    }

    /**
     * A group with two members, a cycle, a constitution, a closed meeting and a queued constitution
     * change notice; not known to the server.
     */
    static UUID groupWithData() {
        // The leader's phone and PIN used here are the ones the sign-in and recovery tests type
        // later.
        UUID group = localGroup("0788000001", "1234");
        String id = group.toString();
        // Two members, numbered 1 and 2, which differ in the last flag; the backup test expects
        // two member rows and two attendance rows on the server.
        member(group, 1, "0788000002", "5678", false);
        member(group, 2, "0788000003", "2468", true);
        // Opens cycle 1 first, so the rules saved below belong to the group's open cycle.
        GuiceInjector.getInstance(CycleService.class).openCycle(Cycle.getNewCycle(1, Utils.getTime(), id));
        ConstitutionService constitution = GuiceInjector.getInstance(ConstitutionService.class);
        // Arguments follow the savingrules columns checked elsewhere: cycle 1, share value 100,
        // max shares 5, social fund 50, other fund 0, minimum saving 100, edit count 0.
        constitution.saveSavingRules(SavingRules.getNew(1, id, Money.create(100), Money.create(5),
                Money.create(50), Money.create(0), Money.create(100), 0));
        constitution.saveLoanRules(LoanRules.getNewLoanRules(id, 1, 5f, 3, false, 0, false, false, false,
                false, false, false, false, 0));
        constitution.saveMonetaryRules(MonetaryRulesModel.getNew(0, id, 1, true, false, false, false));
        MeetingService meetings = GuiceInjector.getInstance(MeetingService.class);
        // Opening and then closing meeting 1 leaves the one closed meeting that backup sends and
        // recovery restores.
        meetings.closeMeeting(id, 1, meetings.openMeeting(id, 1));
        // A queued notice of a loan multiplier change from 3 to 4; the backup test looks for
        // "loanMultiplierNew":4 in the server's sms_notification data.
        SmsConstitutionChange change = new SmsConstitutionChange();
        change.setLoanMultiplierOld(3);
        change.setLoanMultiplierNew(4);
        GuiceInjector.getInstance(SmsNotificationService.class).storeSmsConstitutionChange(group, change);
        return group;
    }

    /**
     * Returns the first column of the first row as an int. The query must yield at least one row:
     * moveToFirst's result is not checked before getInt.
     */
    static int count(String sql, String... args) {
        Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, args);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    @Test
    public void backsUpFromTheDashboardTile() {
        // The group is built locally with no sync. Sign-in raises the backup prompt, and "no"
        // dismisses it so that the tile, not the prompt, starts the backup.
        UUID old = groupWithData();
        Activity dashboard = signIn("0788000001", "1234");
        clickDialog(R.string.no);
        tile(dashboard, Menus.MenuItemName.backup);

        // The server didn't know the group: it registered it again, under a UUID of its own.
        UUID id = ErApplication.getInstance().getGroupId();
        // The loop checks all seven tables: no local row still carries the old UUID once the group
        // has been re-registered.
        assertNotEquals(old, id);
        assertEquals(1, server.getRows(id.toString(), "groups").size());
        for (String table : new String[]{"groups", "members", "cycles", "savingrules", "meeting", "attendance", "appinfo"}) {
            assertEquals(table, 0, count("SELECT COUNT(*) FROM " + table + " WHERE groupUUID = ?", old.toString()));
        }
        assertEquals(2, server.getRows(id.toString(), "members").size());
        assertEquals(1, server.getRows(id.toString(), "loanrules").size());
        assertEquals(1, server.getRows(id.toString(), "meeting").size());
        assertEquals(2, server.getRows(id.toString(), "attendance").size());
        JsonObject notice = server.getRows(id.toString(), "sms_notification").get(0);
        assertEquals("CONSTITUTION_CHANGE", notice.get("type").getAsString());
        assertTrue(notice.get("data").getAsString().contains("\"loanMultiplierNew\":4"));
        assertEquals(0, count("SELECT COUNT(*) FROM members WHERE synced = 0"));
        // Backup records its progress in appbackupcheck, one row per table name; this pins how
        // many rows it keeps for the new group.
        assertEquals(24, count("SELECT COUNT(*) FROM appbackupcheck WHERE groupUUID = ?", id.toString()));

        // Keeps the last DoubleProgressDialog among all dialogs shown so far; after a successful
        // run its overall bar stands at 95, not 100.
        DoubleProgressDialog progress = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            progress = dialog instanceof DoubleProgressDialog ? (DoubleProgressDialog) dialog : progress;
        }
        assertEquals(95, ((ProgressBar) progress.findViewById(R.id.double_progress_overall)).getProgress());
        assertEquals(dashboard.getString(R.string.backup_successful), alertMessage());

        // A second backup sends only what is new.
        member(id, 3, "0788000004", "1357", false);
        tile(dashboard, Menus.MenuItemName.backup);
        assertEquals(3, server.getRows(id.toString(), "members").size());
        assertEquals(1, count("SELECT syncedrecords FROM appbackupcheck WHERE table_name = 'members'"));
        assertEquals(0, count("SELECT syncedrecords FROM appbackupcheck WHERE table_name = 'cycles'"));

        // With no server behind the setting, the failure reads as one sentence.
        server.stop();
        tile(dashboard, Menus.MenuItemName.backup);
        assertEquals("The group could not be verified with the server.", alertMessage());
    }

    static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void signingInAsksForABackupUntilOneIsDone() {
        // A group that has never been backed up makes sign-in open the backup_previous_meeting
        // dialog; "yes" runs the backup at once.
        groupWithData();
        Activity dashboard = signIn("0788000001", "1234");
        assertEquals(dashboard.getString(R.string.backup_previous_meeting), dialogText(R.id.dialog_message));
        clickDialog(R.string.yes);
        assertEquals(dashboard.getString(R.string.backup_successful), alertMessage());

        // After a successful backup, a second sign-in opens no new dialog, so the latest dialog is
        // still the same object.
        Dialog shown = ShadowDialog.getLatestDialog();
        signIn("0788000001", "1234");
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    /** The group backed up by the app's own backup service, then a fresh install of the app. */
    private UUID backedUpThenFreshInstall() {
        // Calls the backup service directly with a progress listener that ignores its reports, and
        // requires a non-error response.
        UUID old = groupWithData();
        Group group = GuiceInjector.getInstance(GroupService.class).getGroup(old.toString());
        assertFalse(CloudFactory.getBackupService(RuntimeEnvironment.getApplication())
                .runBackup(group, progress -> { }).isError());
        // Releases the helper before the database file is deleted and resets Guice. The helper is
        // then reopened on an empty database, as on a fresh install, while the server keeps the
        // backup.
        DatabaseHelper.resetInstance();
        RuntimeEnvironment.getApplication().deleteDatabase("erecording");
        GuiceInjector.reset();
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // Read after the backup, so the recovery tests compare against the UUID the Group holds
        // once the server has registered it.
        return group.getGroupUUID();
    }

    /**
     * The initial screen and the recover screen both use recover_group_btn: the first tap opens
     * the recover screen, the second submits the phone and PIN. The settle lets the lookup finish
     * and show its dialog.
     */
    private static Activity recover(String phone, String pin) {
        Activity initial = launchAndSettle();
        initial.findViewById(R.id.recover_group_btn).performClick();
        Activity recover = next();
        type(recover, R.id.phone_number_text_2, phone);
        type(recover, R.id.pin_text_2, pin);
        recover.findViewById(R.id.recover_group_btn).performClick();
        settle();
        return recover;
    }

    @Test
    public void recoversAGroupOnAFreshInstall() {
        UUID id = backedUpThenFreshInstall();
        Activity recover = recover("0788000001", "1234");
        // The result dialog formats the recovered group's name into recovery_result_details before
        // the user proceeds.
        assertEquals(recover.getString(R.string.recovery_result_details, "Umoja"), dialogText(R.id.dialog_message));
        clickDialog(R.string.proceed);

        assertEquals(DashBoardActivity.class, next().getClass());
        assertEquals(id, ErApplication.getInstance().getGroupId());
        assertEquals(2, GuiceInjector.getInstance(MemberService.class).memberCount(id.toString()));
        assertEquals(1, GuiceInjector.getInstance(CycleService.class).getActiveCycleNumber(id.toString()));
        assertTrue(GuiceInjector.getInstance(ConstitutionService.class).hasConstitution(id.toString(), 1));
        // The restored meeting is stored with synced = 1, so a later backup does not send it
        // again.
        assertEquals(1, count("SELECT COUNT(*) FROM meeting WHERE groupUUID = ? AND synced = 1", id.toString()));
        assertEquals(1, count("SELECT COUNT(*) FROM sms_notification WHERE groupUUID = ?", id.toString()));
    }

    @Test
    public void recoveryWithAnUnknownPhoneFindsNoGroup() {
        // The backup exists on the server, but no group matches the phone number, so the alert
        // reports group_not_exists and no groups row is written.
        backedUpThenFreshInstall();
        Activity recover = recover("0788999999", "1234");
        assertEquals(recover.getString(R.string.group_not_exists), alertMessage());
        assertEquals(0, count("SELECT COUNT(*) FROM groups"));
    }

    @Test
    public void anErrorWhileFetchingLeavesTheDatabaseAsItWas() {
        // Creates a second, unrelated local group. A failed recovery must leave it as the only row
        // in groups.
        UUID id = backedUpThenFreshInstall();
        localGroup("0788555555", "4321");
        // The connection drops after the first table.
        assertFalse(CloudFactory.getRecoverService(RuntimeEnvironment.getApplication())
                .recoverGroup(id, percent -> server.stop()));
        assertEquals(1, count("SELECT COUNT(*) FROM groups WHERE phone_number = '0788555555'"));
        assertEquals(1, count("SELECT COUNT(*) FROM groups"));
    }

    @Test
    public void aBackupCutShortNamesTheTablesThatFailed() {
        UUID id = groupWithData();
        Group group = GuiceInjector.getInstance(GroupService.class).getGroup(id.toString());
        // A one-element array, because the lambda cannot assign to a local variable; the listener
        // stops the server on the 70th progress report.
        int[] reports = {0};
        // The connection drops as the last table, sms_notification, is about to be sent.
        Response<String> result = CloudFactory.getBackupService(RuntimeEnvironment.getApplication())
                .runBackup(group, progress -> { if (++reports[0] == 70) server.stop(); });
        assertTrue(result.isError());
        // The error message ends with the names of the tables that were not sent. Here that is
        // only sms_notification.
        assertTrue(result.getMessage(), result.getMessage().endsWith(" sms_notification"));
    }
}

/*
 * Exercises the start screen, the language flags, server settings, the about box, group
 * registration, sign-in and sign-out against a local CloudServer under Robolectric. Before each
 * test, the app's database is opened and a server is started on port 0, with its actual port read
 * back by getPort(). The app's update address is then pointed at that server. After each test, the
 * server stops and the "erecording" database is deleted. Registration tests also point the sync
 * address at the server and read the stored rows back with getRows. Helpers seed groups and
 * members through injected services and drive screens by their shown text, view ids and the
 * options panel.
 */
package com.bradeto.erecording;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.bradeto.erecording.activity.AboutDialog;
import com.bradeto.erecording.activity.AuthenticationActivity;
import com.bradeto.erecording.activity.DashBoardActivity;
import com.bradeto.erecording.activity.GroupFullRegistration;
import com.bradeto.erecording.activity.MemberRegistrationActivity;
import com.bradeto.erecording.activity.adapter.Menus;
import com.bradeto.erecording.activity.models.AccessLevel;
import com.bradeto.erecording.cryptography.Sha512Hash;
import com.bradeto.erecording.dao.core.DatabaseHelper;
import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.member.OfficialStatus;
import com.bradeto.erecording.model.Gender;
import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.model.GroupStatus;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.MemberStatusEnum;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.service.RegisterGroupService;
import com.bradeto.erecording.service.cloud.CloudFactory;
import com.bradeto.erecording.view.CustomDateField;
import com.bradeto.erecording.view.CustomEditText;
import com.bradeto.erecording.view.CustomedLabelSpinner;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import cloudserver.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Start, language, server settings, about, registering a group, sign in and sign out. */
public class RegistrationAndSignInTest extends AppTestBase {

    private CloudServer server;

    @Before
    public void startServer() throws Exception {
        // The database of this test's own app, whoever opens it first.
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // Port 0 lets the server take a free port; pointAppAt reads the port back.
        server = CloudServer.start(0, new File("target", "no-update"));
        // Only the update address is set here. Tests that register a group set "syncurl"
        // themselves, or through the settings dialog.
        pointAppAt(server, "UPDATE_URL");
    }

    @After
    public void stopServer() {
        // Stops the server before the database is removed, so each test gets its own server.
        server.stop();
        // Leaves no group behind for a later test that opens this database again.
        RuntimeEnvironment.getApplication().deleteDatabase("erecording");
    }

    /** The app's setting of this key pointed at the server: "syncurl" for the cloud calls, "UPDATE_URL" for updates. */
    static void pointAppAt(CloudServer server, String key) {
        RuntimeEnvironment.getApplication().getSharedPreferences("sync_path", Context.MODE_PRIVATE).edit()
                .putString(key, "http://127.0.0.1:" + server.getPort() + "/erecording/"
                        + (key.equals("UPDATE_URL") ? "update/" : "")).commit();
    }

    /** The view showing this text, as a user finds it on the screen. */
    static View byText(View root, String text) {
        // contentEquals compares the CharSequence itself, so styled text matches too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The type check is part of the loop condition, so a plain view has no children to search
        // and falls through to null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = byText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void click(Activity activity, int textId) {
        byText(activity.getWindow().getDecorView(), activity.getString(textId)).performClick();
        settle();
    }

    static void clickDialog(int textId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The string is resolved through the dialog's context and searched only in the dialog's
        // window.
        byText(dialog.getWindow().getDecorView(), dialog.getContext().getString(textId)).performClick();
        settle();
    }

    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    static void menu(Activity activity, int itemId) {
        // Runs the item through the window's options panel. Unlike MemberJobsTest.menu, it does
        // not check that the item is visible.
        activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, itemId, 0);
        settle();
    }

    static EditText field(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Labelled inputs are CustomEditText wrappers whose inner EditText is returned. Any other
        // id must already be an EditText, or the cast fails.
        return view instanceof CustomEditText ? ((CustomEditText) view).getEditText() : (EditText) view;
    }

    static void type(Activity activity, int id, String text) {
        field(activity, id).setText(text);
    }

    /** A registered group in the local database, as a registration leaves it. */
    static UUID localGroup(String phone, String pin) {
        Group group = Group.getNewGroup("Umoja", phone);
        group.setGroupUUID(UUID.randomUUID());
        group.setPin(Sha512Hash.INSTANCE.encodeToSha512(pin));
        // Marks the group ACTIVE, as a finished registration would.
        group.setStatus(GroupStatus.ACTIVE);
        GuiceInjector.getInstance(RegisterGroupService.class).saveGroup(group);
        return group.getGroupUUID();
    }

    static void member(UUID group, long number, String phone, String pin, boolean dataRecorder) {
        Member member = new Member();
        member.setName("Member " + number);
        member.setMemberNumber(number);
        member.setPhoneNumber(phone);
        member.setGender(Gender.FEMALE);
        member.setOfficialStatus(OfficialStatus.MEMBER);
        member.setMemberStatus(MemberStatusEnum.ACTIVE);
        // This flag decides the access level after sign-in: false gives NORMAL_USER and true gives
        // DATA_RECORDER (see groupsAndMembersSignInWithTheirPhoneAndPin).
        member.setDataRecordingStatus(dataRecorder);
        GuiceInjector.getInstance(MemberService.class)
                .createMember(member, Sha512Hash.INSTANCE.encodeToSha512(pin), group.toString());
    }

    /** From the app's start: the sign-in screen, then the dashboard, or null on a refused sign-in. */
    static Activity signIn(String phone, String pin) {
        Activity signIn = launchAndSettle();
        assertEquals(AuthenticationActivity.class, signIn.getClass());
        type(signIn, R.id.phone_number_text, phone);
        type(signIn, R.id.pin_text, pin);
        signIn.findViewById(R.id.sign_in_btn).performClick();
        settle();
        Activity next = next();
        // No new screen means the sign-in was refused, and the screen must then show the wrong PIN
        // label.
        if (next == null) {
            assertEquals(View.VISIBLE, signIn.findViewById(R.id.wrong_pin).getVisibility());
        }
        return next;
    }

    @Test
    public void theFlagsSwitchTheLanguageAndRedrawTheLabels() {
        Activity initial = launchAndSettle();
        initial.findViewById(R.id.btnKinyarwanda).performClick();
        // The Kinyarwanda flag changes the default locale and saves "rw" under "Language" in
        // CommonPrefs.
        assertEquals("rw", Locale.getDefault().getLanguage());
        assertEquals("rw", initial.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).getString("Language", null));
        // No Kinyarwanda text ships, so the redrawn labels fall back to English.
        assertEquals("Recover Group", ((TextView) initial.findViewById(R.id.recover_group_btn)).getText().toString());
        initial.findViewById(R.id.btnEnglish).performClick();
        assertEquals("en", Locale.getDefault().getLanguage());
    }

    @Test
    public void theServerSettingsDialogPointsTheNextCloudCallAtTheServer() {
        Activity initial = launchAndSettle();
        // The options item opens the server settings dialog.
        menu(initial, R.id.options);
        Dialog options = ShadowDialog.getLatestDialog();
        ((EditText) options.findViewById(R.id.addressedittext)).setText("127.0.0.1");
        ((EditText) options.findViewById(R.id.portedittext)).setText(String.valueOf(server.getPort()));
        options.findViewById(R.id.dialogdismissOk).performClick();
        // The address and port typed into the dialog are combined into the "syncurl" setting.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/erecording/",
                initial.getSharedPreferences("sync_path", Context.MODE_PRIVATE).getString("syncurl", null));

        // The phone check of a registration reaches this server, and step 2 opens.
        initial.findViewById(R.id.register_new_btn).performClick();
        // The first registration screen only leads on, through its next button.
        click(next(), R.string.next);
        Activity step1 = next();
        fillStep1(step1, "0788123456", "1234", "1234");
        assertEquals(GroupFullRegistration.class, next().getClass());
    }

    @Test
    public void aboutShowsTheVersion() {
        menu(launchAndSettle(), R.id.about);
        assertEquals(AboutDialog.class, ShadowDialog.getLatestDialog().getClass());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.about_version)).getText().toString().contains("1.0"));
    }

    private static void fillStep1(Activity step1, String phone, String pin, String repeat) {
        type(step1, R.id.group_name, "Umoja");
        type(step1, R.id.phone_number_text, phone);
        type(step1, R.id.pin_text, pin);
        type(step1, R.id.repeat_pin_text, repeat);
        ((CustomedLabelSpinner) step1.findViewById(R.id.group_type)).setSelection(2);
        click(step1, R.string.register_group);
    }

    @Test
    public void registersAGroupFromTheStartScreen() {
        pointAppAt(server, "syncurl");
        Activity initial = launchAndSettle();
        initial.findViewById(R.id.register_new_btn).performClick();
        click(next(), R.string.next);
        fillStep1(next(), "0788123456", "1234", "1234");

        GroupFullRegistration step2 = (GroupFullRegistration) next();
        // The UUID the group has before it is registered, compared afterwards with the id the app
        // ends up using.
        UUID localUuid = step2.getGroup().getGroupUUID();
        type(step2, R.id.group_location, "Kicukiro");
        type(step2, R.id.village, "Gatenga");
        ((CustomDateField) step2.findViewById(R.id.creation_date)).updateDate(2020, 0, 15);
        click(step2, R.string.lb_register);
        // Carries on without a location, so registration does not wait for one.
        click(step2, R.string.lb_continue_no_location);

        UUID id = ErApplication.getInstance().getGroupId();
        Group local = GuiceInjector.getInstance(GroupService.class).getGroup(id.toString());
        List<JsonObject> onServer = server.getRows(id.toString(), "groups");
        assertEquals(1, onServer.size());
        // The group ends up with a different id from its local one. The server holds exactly one
        // groups row under the new id.
        assertNotEquals(localUuid, id);
        assertEquals("0788123456", onServer.get(0).get("phone_number").getAsString());
        assertEquals(Sha512Hash.INSTANCE.encodeToSha512("1234"), onServer.get(0).get("pin").getAsString());
        // The server row has country "Kenya", although no country was entered on either screen.
        assertEquals("Kenya", onServer.get(0).get("country").getAsString());
        assertEquals(GroupStatus.ACTIVE, local.getStatus());
        assertEquals("Gatenga", local.getVillage());

        // After registration, the app asks about adding members, and yes opens the member form.
        assertEquals(initial.getString(R.string.Add_members_prompt), dialogText(R.id.dialog_title));
        clickDialog(R.string.yes);
        assertEquals(MemberRegistrationActivity.class, next().getClass());
    }

    @Test
    public void registrationChecksThePhoneAndThePins() throws Exception {
        pointAppAt(server, "syncurl");
        // A group saved locally with this phone makes step 1 refuse the same number.
        localGroup("0788000001", "1111");
        Activity step1 = launchAndSettle();
        step1.findViewById(R.id.register_new_btn).performClick();
        click(next(), R.string.next);
        step1 = next();

        // Submitting an empty form shows the group type error under the spinner.
        click(step1, R.string.register_group);
        TextView noType = step1.findViewById(R.id.group_type).findViewById(R.id.customed_spinner_error);
        assertEquals(View.VISIBLE, noType.getVisibility());
        assertEquals(step1.getString(R.string.lb_group_type_error), noType.getText().toString());
        // Nine digits fail the phone check.
        fillStep1(step1, "078812345", "1234", "1234");
        assertEquals(step1.getString(R.string.phone_number_errorhint), field(step1, R.id.phone_number_text).getError().toString());
        fillStep1(step1, "0788123456", "1234", "4321");
        assertEquals(step1.getString(R.string.pin_notmatching_errorhint), field(step1, R.id.repeat_pin_text).getError().toString());
        // A locally registered phone is refused with a dialog title.
        fillStep1(step1, "0788000001", "1234", "1234");
        assertEquals(step1.getString(R.string.phone_number_exists), dialogText(R.id.dialog_title));

        // A phone that another device registered on the server.
        Group other = Group.getNewGroup("Imena", "0788777777");
        other.setGroupUUID(UUID.randomUUID());
        other.setStatus(GroupStatus.ACTIVE);
        // Posts a group straight to the server, as another device would. Step 1 then learns of the
        // phone from the server and shows the server's message.
        CloudFactory.getGroupRestServiceContract(step1).postGroup(other);
        fillStep1(step1, "0788777777", "1234", "1234");
        assertEquals("Phone number already registered", dialogText(R.id.dialog_message));
        // None of the refused attempts opened step 2.
        assertNull(next());
    }

    @Test
    public void groupsAndMembersSignInWithTheirPhoneAndPin() {
        UUID group = localGroup("0788000001", "1234");
        member(group, 1, "0788000002", "5678", false);
        member(group, 2, "0788000003", "2468", true);

        // A wrong PIN gives null and shows the wrong PIN label.
        assertNull(signIn("0788000001", "9999"));
        assertEquals(DashBoardActivity.class, signIn("0788000001", "1234").getClass());
        assertEquals(group, ErApplication.getInstance().getGroupId());
        // A member's phone and PIN also sign in, with the member's group becoming the current
        // group.
        signIn("0788000002", "5678");
        assertEquals(group, ErApplication.getInstance().getGroupId());
        assertEquals(AccessLevel.NORMAL_USER, ErApplication.getInstance().getAccessLevel());
        signIn("0788000003", "2468");
        assertEquals(AccessLevel.DATA_RECORDER, ErApplication.getInstance().getAccessLevel());
    }

    @Test
    public void signsOutFromTheTileTheBackKeyAndTheMenu() {
        localGroup("0788000001", "1234");
        // Runs the same sign-out for each of the three ways: the tile, the back key and the menu
        // item.
        for (int way = 0; way < 3; way++) {
            Activity dashboard = signIn("0788000001", "1234");
            if (way == 0) {
                tile(dashboard, Menus.MenuItemName.signout);
            } else if (way == 1) {
                dashboard.onBackPressed();
            } else {
                menu(dashboard, R.id.sign_out);
            }
            // Every way asks the same confirmation before signing out.
            assertEquals(dashboard.getString(R.string.sign_out_message), dialogText(R.id.dialog_message));
            clickDialog(R.string.yes);
            assertEquals(AuthenticationActivity.class, next().getClass());
            // Signing out clears the current group id.
            assertNull(ErApplication.getInstance().getGroupId());
        }
    }
}

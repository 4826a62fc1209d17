/*
 * Drives member management through the app's own screens under Robolectric. Each test first seeds
 * a group, members and cycles directly through services from GuiceInjector. It then signs in on
 * the real sign-in screen and taps buttons, menu items, list rows and dialog buttons. Finally it
 * checks what the screens show and which rows the local database holds. Helpers find views by the
 * text they show or by id, build the options menu the way the window would, and flatten query
 * results into strings so a whole table compares in one assertion. Each UI step is followed by
 * settle(), and next() then returns the screen that step opened.
 */
package com.bradeto.erecording;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradeto.erecording.activity.ConstitutionInformation;
import com.bradeto.erecording.activity.CycleActivity;
import com.bradeto.erecording.activity.DashBoardActivity;
import com.bradeto.erecording.activity.GroupFullRegistration;
import com.bradeto.erecording.activity.MemberRegistrationActivity;
import com.bradeto.erecording.activity.MemberViewActivity;
import com.bradeto.erecording.activity.ResetPinActivity;
import com.bradeto.erecording.activity.adapter.Menus;
import com.bradeto.erecording.cryptography.Sha512Hash;
import com.bradeto.erecording.dao.core.DatabaseHelper;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.member.OfficialStatus;
import com.bradeto.erecording.model.Cycle;
import com.bradeto.erecording.model.Gender;
import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.MemberStatusEnum;
import com.bradeto.erecording.service.CycleService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.service.RegisterGroupService;
import com.bradeto.erecording.service.cloud.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Members, each run through the app's own screens. */
public class MemberJobsTest extends AppTestBase {

    /**
     * Start date given to openCycle. registeringAGroupLoopsThroughMembersIntoANewCycle types
     * 01/01/2024 on the cycle screen and expects this same value in cycles.cycle_startdate, so the
     * screen's date parsing has to produce exactly this number.
     */
    static final long JAN_2024 = 1704067200000L;

    static <T> T service(Class<T> type) {
        // The seeding helpers get their services here, the same way the app's code resolves them,
        // so the data they write is what the screens later read.
        return GuiceInjector.getInstance(type);
    }

    /** Saves a group that signs in with 0712345678 / 1234, and returns its id. */
    static String saveGroup() {
        Group group = Group.getNewGroup("Umoja", "0712345678");
        // A fresh random UUID keeps each call's group separate, which
        // deletingAMemberLeavesOtherGroupsAlone relies on when it saves two groups.
        group.setGroupUUID(UUID.randomUUID());
        // The group stores the SHA-512 hash of the PIN, and signIn types the plain "1234" that
        // must hash to it.
        group.setPin(Sha512Hash.INSTANCE.encodeToSha512("1234"));
        // Asserting the save makes a failed seed stop the test here rather than later at sign-in.
        assertTrue(service(RegisterGroupService.class).saveGroup(group));
        return group.getGroupUUID().toString();
    }

    /** From the launcher to the dashboard through the sign-in screen. */
    static DashBoardActivity signIn() {
        // launchAndSettle() opens the sign-in screen; RegistrationAndSignInTest asserts it is
        // AuthenticationActivity.
        Activity auth = launchAndSettle();
        ((EditText) auth.findViewById(R.id.phone_number_text)).setText("0712345678");
        ((EditText) auth.findViewById(R.id.pin_text)).setText("1234");
        auth.findViewById(R.id.sign_in_btn).performClick();
        // The cast assumes the sign-in was accepted; if any other screen opened, the test fails
        // with a ClassCastException.
        return (DashBoardActivity) next();
    }

    /**
     * A group stored locally and then accepted by the cloud, as GroupFullRegistration's register
     * task hands the answer on; leaves the "add members?" prompt open. Returns the group's id.
     */
    static String register() {
        // Stores the group locally with PIN "1234" and keeps its local row id, which
        // GroupFullRegistration reads from the "LocalID" extra.
        long localId = service(RegisterGroupService.class).register(Group.getNewGroup("Umoja", "0712345678"), "1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupFullRegistration.class).putExtra("LocalID", localId);
        GroupFullRegistration screen = Robolectric.buildActivity(GroupFullRegistration.class, intent).setup().get();
        UUID id = UUID.randomUUID();
        // The UUID handed to finalizeGroupRegistration becomes the group's id. It is returned so
        // tests can attach members to the registered group.
        screen.finalizeGroupRegistration(new Response<UUID>(false, "", id));
        // Runs the finalizing work so the "add members now?" dialog is showing when this returns.
        settle();
        return id.toString();
    }

    static void addMember(String group, long number, String name, String phone) {
        // Most seeded members need no office, so this overload uses OfficialStatus.MEMBER.
        addMember(group, number, name, phone, OfficialStatus.MEMBER);
    }

    static void addMember(String group, long number, String name, String phone, OfficialStatus status) {
        Member m = new Member();
        m.setMemberNumber(number);
        m.setName(name);
        m.setPhoneNumber(phone);
        m.setYob("1980");
        m.setGender(Gender.FEMALE);
        m.setMemberStatus(MemberStatusEnum.ACTIVE);
        m.setOfficialStatus(status);
        // Every seeded member is active and female, born in 1980, with PIN "1111" stored as its
        // hash. The store refuses a member number already used in the group (see
        // theFormsRejectWhatTheRulesForbid), so reusing a number fails this assertion.
        assertTrue(service(MemberService.class).createMember(m, Sha512Hash.INSTANCE.encodeToSha512("1111"), group));
    }

    static void openCycle(String group, long number) {
        // Opens the cycle with start date JAN_2024; the assertion catches a refusal, such as a
        // number already used.
        assertTrue(service(CycleService.class).openCycle(Cycle.getNewCycle(number, JAN_2024, group)));
    }

    /** The rows of a query, columns joined by '|' and rows by ';'. */
    static String q(String sql, String... args) {
        // The args fill the '?' placeholders in order. With rows (1, Alice) and (2, Beatrice) the
        // result is "1|Alice;2|Beatrice". A query with no rows gives "".
        Cursor c = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, args);
        StringBuilder out = new StringBuilder();
        while (c.moveToNext()) {
            // Puts ';' before every row except the first, so the string neither starts nor ends
            // with a separator.
            out.append(out.length() > 0 ? ";" : "");
            for (int i = 0; i < c.getColumnCount(); i++) {
                // getString returns null for a SQL NULL, and StringBuilder appends that as the
                // text "null".
                out.append(i > 0 ? "|" : "").append(c.getString(i));
            }
        }
        // Closes the cursor so the database is not left with an open query between steps.
        c.close();
        return out.toString();
    }

    /**
     * Depth-first search that returns the first view, in child order, whose whole text equals the
     * given string. It returns null when nothing matches, and a caller's performClick then fails
     * with a NullPointerException.
     */
    static View byText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view that shows the given text (buttons, check boxes). */
    static void click(Activity a, int text) {
        // Resolves the string resource with the activity, so the text matches the screen's current
        // language.
        byText(a.getWindow().getDecorView(), a.getString(text)).performClick();
        settle();
    }

    static void back(Activity a) {
        a.onBackPressed();
        settle();
    }

    static String dialogMessage() {
        // Reads the message text view of the dialog shown most recently.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    static void dialogClick(int button) {
        // Presses the latest dialog's button by id, for example R.id.dialog_positive or
        // R.id.dialog_negative.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        settle();
    }

    /** The text field inside a labelled input. */
    static EditText field(Activity a, int id) {
        // Each labelled input wraps an inner EditText with the shared id customed_edittext, so the
        // search starts from the wrapper to reach the right field.
        return (EditText) a.findViewById(id).findViewById(R.id.customed_edittext);
    }

    static void select(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner).findViewById(R.id.customed_spinner_spinner)).setSelection(position);
    }

    /** The action bar's menu as the window builds it for the screen. */
    static Menu optionsMenu(Activity a) {
        // PopupMenu serves only as a source of an empty Menu; the activity inflates its own items
        // into it.
        Menu menu = new PopupMenu(a, a.getWindow().getDecorView()).getMenu();
        // These two calls run in the same order the window uses. The prepare step applies the
        // screen's visibility rules for the current selection, and a null view is passed because
        // no panel view exists.
        a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        a.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    static void menu(Activity a, int item) {
        // The visibility check comes first, so a test cannot invoke an action the user could not
        // see. The second call builds a fresh menu to run the action on.
        assertTrue(optionsMenu(a).findItem(item).isVisible());
        optionsMenu(a).performIdentifierAction(item, 0);
        settle();
    }

    static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.custom_list);
    }

    static void tap(Activity a, int row) {
        // getChildAt indexes the rows on screen, so the row must be visible. The row index is
        // passed as both the position and the id.
        list(a).performItemClick(list(a).getChildAt(row), row, row);
        settle();
    }

    static String row(Activity a, int row) {
        // Reads a row's label, for example "Alice (1)" or "Beatrice (2) - Inactive".
        return ((TextView) list(a).getChildAt(row).findViewById(R.id.member_names)).getText().toString();
    }

    static String visibleItems(Activity a) {
        Menu menu = optionsMenu(a);
        StringBuilder out = new StringBuilder();
        // Builds one character per item in the fixed order add, edit, delete, deactivate,
        // activate. For example, "01010" means only edit and deactivate are shown.
        for (int id : new int[]{R.id.add_member, R.id.edit_member, R.id.delete_member, R.id.deactivate_member, R.id.activate_member}) {
            out.append(menu.findItem(id).isVisible() ? "1" : "0");
        }
        return out.toString();
    }

    @Test
    public void addMemberFromTheListWithEveryField() {
        saveGroup();
        DashBoardActivity dash = signIn();
        dialogClick(R.id.dialog_negative); // "edit members?" reminder while there is no cycle
        Activity members = tile(dash, Menus.MenuItemName.members);
        // With no members, the list screen shows this toast.
        assertEquals("There are no members in this group", ShadowToast.getTextOfLatestToast());
        menu(members, R.id.add_member);
        Activity form = next();
        // The form suggests the next free member number, which is 1 for an empty group.
        assertEquals("1", field(form, R.id.member_no).getText().toString());
        field(form, R.id.member_name).setText("Alice");
        field(form, R.id.national_id_no).setText("1199880012345");
        field(form, R.id.phone_no).setText("0788000001");
        field(form, R.id.member_pin).setText("4321");
        // Spinner position 1 is stored as gender 1, as the final query checks.
        select(form, R.id.gender, 1);
        field(form, R.id.yob).setText("1980");
        field(form, R.id.next_of_kin).setText("Bob");
        field(form, R.id.next_of_kin_contact_no).setText("0788000002");
        // Position 1 of the official status spinner is stored as CHAIRPERSON, as the final query
        // checks.
        select(form, R.id.group_official_status, 1);
        field(form, R.id.otherofficailstatus).setText("Secretary");
        // Ticks the data recording check box, stored as data_recording_status 1.
        click(form, R.string.lb_data_recording);
        click(form, R.string.save);

        members = next();
        assertEquals(MemberViewActivity.class, members.getClass());
        assertEquals("Alice (1)", row(members, 0));
        // An active member is stored with member_status 0, and the PIN is kept only as its SHA-512
        // hash.
        assertEquals("1|Alice|1199880012345|0788000001|1|1980|Bob|0788000002|CHAIRPERSON|Secretary|1|0|"
                        + Sha512Hash.INSTANCE.encodeToSha512("4321"),
                q("select member_number, member_name, id_number, phone_number, gender, yob, next_of_kin, kin_phonenumber,"
                        + " official_status, other_official_status, data_recording_status, member_status, pin from members"));
    }

    @Test
    public void registeringAGroupLoopsThroughMembersIntoANewCycle() {
        register();
        // register() leaves this prompt open.
        assertEquals("The group has been registered. Do you want to add members now?", dialogMessage());
        dialogClick(R.id.dialog_positive);
        Activity form = next();
        field(form, R.id.member_name).setText("Alice");
        field(form, R.id.yob).setText("1980");
        click(form, R.string.save);
        assertEquals("The member has been saved. Do you want to register another member?", dialogMessage());
        dialogClick(R.id.dialog_positive);
        form = next();
        assertEquals(MemberRegistrationActivity.class, form.getClass());
        // After member 1 is saved, the form suggests 2.
        assertEquals("2", field(form, R.id.member_no).getText().toString());
        field(form, R.id.member_name).setText("Beatrice");
        field(form, R.id.yob).setText("1985");
        click(form, R.string.save);
        // Answering no to another member leads on to the cycle screen.
        dialogClick(R.id.dialog_negative);

        Activity cycle = next();
        assertEquals(CycleActivity.class, cycle.getClass());
        field(cycle, R.id.cycle_no).setText("1");
        ((EditText) cycle.findViewById(R.id.custom_date_field)).setText("01/01/2024");
        click(cycle, R.string.save);
        assertEquals("The cycle has been saved. Do you want to create the constitution now?", dialogMessage());
        dialogClick(R.id.dialog_positive);
        assertEquals(ConstitutionInformation.class, next().getClass());
        assertEquals("1|Alice;2|Beatrice", q("select member_number, member_name from members order by member_number"));
        // A newly opened cycle has cycle_status 0 and the start date parsed from the typed text.
        assertEquals("1|" + JAN_2024 + "|0", q("select cycle_number, cycle_startdate, cycle_status from cycles"));
    }

    @Test
    public void theListFollowsTheSelectionAndDeactivatesAndActivates() {
        String group = saveGroup();
        addMember(group, 1, "Alice", "");
        addMember(group, 2, "Beatrice", "");
        openCycle(group, 1);
        Activity members = tile(signIn(), Menus.MenuItemName.members);
        // With no row selected, only add is shown.
        assertEquals("10000", visibleItems(members));
        tap(members, 1);
        assertEquals("01010", visibleItems(members)); // in a cycle: edit and deactivate, no delete
        menu(members, R.id.deactivate_member);
        assertEquals("The member has been deactivated", ShadowToast.getTextOfLatestToast());

        members = next();
        assertEquals("Alice (1)", row(members, 0));
        assertEquals("Beatrice (2) - Inactive", row(members, 1));
        // Deactivation sets member_status to 1.
        assertEquals("1", q("select member_status from members where member_number = 2"));
        tap(members, 1);
        // For an inactive member, edit and activate are shown.
        assertEquals("01001", visibleItems(members));
        menu(members, R.id.activate_member);
        assertEquals("The member has been activated", ShadowToast.getTextOfLatestToast());
        members = next();
        assertEquals("0", q("select member_status from members where member_number = 2"));
        tap(members, 0);
        // Tapping the same row a second time clears the selection, so the menu falls back to add
        // only.
        tap(members, 0);
        assertEquals("10000", visibleItems(members));
    }

    @Test
    public void editingANumberInUseMovesTheOtherMember() {
        String group = saveGroup();
        addMember(group, 1, "Alice", "");
        addMember(group, 2, "Beatrice", "");
        DashBoardActivity dash = signIn();
        dialogClick(R.id.dialog_negative);
        Activity members = tile(dash, Menus.MenuItemName.members);
        tap(members, 1);
        menu(members, R.id.edit_member);
        Activity form = next();
        assertEquals("Beatrice", field(form, R.id.member_name).getText().toString());
        field(form, R.id.member_no).setText("1");
        field(form, R.id.member_name).setText("Beatrice K");
        // Saves through the button's id.
        form.findViewById(R.id.register_group_member).performClick();
        settle();
        // The typed number belongs to Alice, so the app asks before taking it.
        assertEquals("Do you want to change the member number to 1?", dialogMessage());
        dialogClick(R.id.dialog_positive);

        assertEquals(MemberViewActivity.class, next().getClass());
        // Beatrice takes number 1, and Alice moves to 3, a number nobody held before.
        assertEquals("1|Beatrice K;3|Alice", q("select member_number, member_name from members order by member_number"));
    }

    @Test
    public void deletingAMemberLeavesOtherGroupsAlone() {
        String other = saveGroup();
        // A member in another group with the same number 2 checks that the delete touches only
        // this group.
        addMember(other, 2, "Elsewhere", "");
        String group = register();
        addMember(group, 1, "Alice", "");
        addMember(group, 2, "Beatrice", "");
        dialogClick(R.id.dialog_negative); // "add members now?" no: straight to the dashboard
        next();
        dialogClick(R.id.dialog_positive); // "edit members?" reminder: yes
        Activity members = next();
        tap(members, 1);
        assertEquals("01100", visibleItems(members)); // no cycle yet: edit and delete
        menu(members, R.id.delete_member);
        // The message has two spaces before the name, and the assertion matches the text exactly.
        assertEquals("Do you want to delete  Beatrice?", dialogMessage());
        dialogClick(R.id.dialog_positive);
        assertEquals("The member has been deleted", ShadowToast.getTextOfLatestToast());

        // The list drops the deleted member.
        assertEquals(1, list(next()).getAdapter().getCount());
        // The row is kept, with its number set to -100 and member_status 4, rather than removed.
        assertEquals("-100|4", q("select member_number, member_status from members where groupUUID = ? and member_name = 'Beatrice'", group));
        assertEquals("2", q("select member_number from members where groupUUID = ?", other));
    }

    @Test
    public void resettingAPinStoresTheNewHashThatSignsTheMemberIn() {
        String group = saveGroup();
        addMember(group, 1, "Alice", "0788000001");
        addMember(group, 2, "Beatrice", "");
        addMember(group, 3, "Carol", "");
        // Deletes Carol, number 3, through the service with a writable database, before any screen
        // opens.
        service(MemberService.class).deleteMember(3, UUID.fromString(group), DatabaseHelper.getInstance().getWritableDatabase());
        DashBoardActivity dash = signIn();
        dialogClick(R.id.dialog_negative);
        Activity pins = tile(dash, Menus.MenuItemName.resetPin);
        assertEquals(2, list(pins).getAdapter().getCount()); // the deleted member is not offered
        // Picks Alice, the first row.
        list(pins).performItemClick(list(pins).getChildAt(0), 0, 0);
        Activity form = next();
        field(form, R.id.new_pin).setText("5678");
        field(form, R.id.repeat_new_pin).setText("5678");
        click(form, R.string.reset_pin);

        assertEquals(ResetPinActivity.class, next().getClass());
        // The new PIN is stored as its SHA-512 hash.
        assertEquals(Sha512Hash.INSTANCE.encodeToSha512("5678"), q("select pin from members where member_number = 1"));
        // the new PIN signs Alice in
        assertEquals(DashBoardActivity.class, GroupFixture.signIn("0788000001", "5678").getClass());
    }

    @Test
    public void theFormsRejectWhatTheRulesForbid() {
        String group = saveGroup();
        // Alice already holds the chairperson office.
        addMember(group, 1, "Alice", "", OfficialStatus.CHAIRPERSON);
        openCycle(group, 1);
        // Closes the only cycle, so the group has none open and a new cycle needs a new number.
        assertTrue(service(CycleService.class).closeCycle(service(CycleService.class).getOpenCycle(group)));
        DashBoardActivity dash = signIn();
        dialogClick(R.id.dialog_negative);

        Activity members = tile(dash, Menus.MenuItemName.members);
        menu(members, R.id.add_member);
        Activity form = next();
        field(form, R.id.member_no).setText("1");
        field(form, R.id.member_name).setText("Carol");
        field(form, R.id.yob).setText("1899");
        // Position 1 is CHAIRPERSON, which Alice already holds, so the form refuses it.
        select(form, R.id.group_official_status, 1);
        click(form, R.string.save);
        // One save reports all three problems at once: the number in use, the year 1899, and the
        // taken office.
        assertEquals("This member number is already in use", field(form, R.id.member_no).getError().toString());
        assertEquals("Enter a valid year of birth", field(form, R.id.yob).getError().toString());
        assertEquals(form.getString(R.string.member_type_errorTxt),
                ((TextView) form.findViewById(R.id.group_official_status).findViewById(R.id.customed_spinner_error)).getText().toString());
        field(form, R.id.member_no).setText("2");
        select(form, R.id.group_official_status, 0);
        // The current year is refused as a year of birth too.
        field(form, R.id.yob).setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        click(form, R.string.save);
        assertEquals("Enter a valid year of birth", field(form, R.id.yob).getError().toString());
        // No screen opened and no row was added.
        assertNull(next());
        assertEquals("1", q("select count(*) from members"));
        // The store refuses a number in use too, whatever the official status.
        Member carol = new Member();
        carol.setMemberNumber(1);
        carol.setName("Carol");
        carol.setGender(Gender.FEMALE);
        carol.setMemberStatus(MemberStatusEnum.ACTIVE);
        carol.setOfficialStatus(OfficialStatus.TREASURER);
        // createMember returns false for number 1 even with a different office.
        assertFalse(service(MemberService.class).createMember(carol, Sha512Hash.INSTANCE.encodeToSha512("1111"), group));

        Activity cycle = tile(dash, Menus.MenuItemName.cycle);
        field(cycle, R.id.cycle_no).setText("1");
        ((EditText) cycle.findViewById(R.id.custom_date_field)).setText("01/02/2024");
        click(cycle, R.string.save);
        // A closed cycle's number still counts as taken.
        assertEquals(cycle.getString(R.string.cycle_number_exists), field(cycle, R.id.cycle_no).getError().toString());
        field(cycle, R.id.cycle_no).setText("2");
        click(cycle, R.string.save);
        dialogClick(R.id.dialog_negative); // reuse the closed cycle's constitution? no
        click(next(), R.string.next);
        click(next(), R.string.next); // savings rules left blank
        Activity interest = next();
        // Fills the maximum loan but leaves the interest rate empty.
        field(interest, R.id.maximum_loan_amount).setText("3");
        click(interest, R.string.next);
        assertEquals(interest.getString(R.string.interest_rate_errorhint), field(interest, R.id.interest_rate).getError().toString());
        assertNull(next());
        // The screen stays open on the error, and no next screen starts.
        assertFalse(interest.isFinishing());
    }
}

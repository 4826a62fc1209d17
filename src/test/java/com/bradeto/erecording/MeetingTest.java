/*
 * Runs meetings as a user would, starting from the dashboard, and checks both what the screens
 * show and the rows written to the database. Tests build a group with GroupFixture, sign in, and
 * then move only through the static helpers tap, row and press. Each helper clicks a tile, list
 * row or captioned button, settles, and returns the screen started next. Screens left underneath
 * are brought back with resume, and database checks use row(sql), which reads just the first
 * result row.
 */
package com.bradeto.erecording;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bradeto.erecording.activity.DashBoardActivity;
import com.bradeto.erecording.activity.adapter.MenuItem;
import com.bradeto.erecording.dao.core.DatabaseHelper;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.service.MeetingService;
import com.bradeto.erecording.utilities.ErecordingPreference;
import com.bradeto.erecording.view.CustomEditText;
import com.bradeto.erecording.view.CustomTextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Meetings as a user runs them from the dashboard: start, attendance, bank/cash confirmation,
 * contributions to each fund, closing each fund and the meeting, and voice on/off.
 */
public class MeetingTest extends AppTestBase {

    @Test
    public void tilesFollowTheRulesAndTheMeetingTileStartsAMeeting() {
        GroupFixture f = new GroupFixture().create(2);
        Activity dash = f.signIn();

        // Before the constitution is saved, both tiles refuse with a toast and start no screen, so
        // tap returns null.
        assertNull(tap(dash, R.string.start_cycle));
        assertEquals(dash.getString(R.string.cycle_already_started), ShadowToast.getTextOfLatestToast());
        assertNull(tap(dash, R.string.start_meeting));
        assertEquals(dash.getString(R.string.meeting_req_not_met), ShadowToast.getTextOfLatestToast());

        f.constitution();
        Activity meeting = tap(f.signIn(), R.string.start_meeting);

        // Starting the meeting opens meeting 1, gives both members attendance status 1 and creates
        // a contributions row for each, and the meeting screen shows six tiles.
        assertTrue(meeting instanceof DashBoardActivity);
        assertEquals("1 1", row("select meeting_number, open from meeting"));
        assertEquals("2", row("select count(*) from attendance where meeting_id = 1 and attendance_status = 1"));
        assertEquals("2", row("select count(*) from contributions where meeting_id = 1"));
        assertEquals(6, ((GridView) meeting.findViewById(R.id.menugrid)).getAdapter().getCount());
        assertEquals(View.VISIBLE, meeting.findViewById(R.id.loan_fund_balance_bar).getVisibility());
        assertEquals("0", ((TextView) meeting.findViewById(R.id.custom_top_right_value)).getText().toString());
        // Closing is refused with a not-available toast on a meeting just started.
        assertNull(tap(meeting, R.string.close_meeting));
        assertEquals(meeting.getString(R.string.not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void attendanceIsSavedAndChargesTheMatchingFine() {
        new GroupFixture().create(2).constitution();
        Activity meeting = tap(GroupFixture.signIn(GroupFixture.PHONE, GroupFixture.PIN), R.string.start_meeting);

        // Row 0 of the attendance list opens the choice screen for the first member.
        Activity choice = row(tap(meeting, R.string.attendance), R.id.custom_list, 0);
        ((RadioButton) choice.findViewById(R.id.radio_late)).setChecked(true);
        choice.findViewById(R.id.reg_save_next_btn).performClick();
        // After save-next the form has moved to the second of the two members, and save-next is
        // then disabled.
        assertFalse(choice.findViewById(R.id.reg_save_next_btn).isEnabled());
        ((RadioButton) choice.findViewById(R.id.radio_absent_without_apologies)).setChecked(true);
        choice.findViewById(R.id.reg_save_back_bttn).performClick();

        assertNotNull(next());
        assertEquals("4 3", row("select group_concat(attendance_status, ' ') from attendance order by member_number"));
        // Each of the two marked members gets a 100 fine carrying the description of the choice
        // made.
        assertEquals("1 Late 100 | 2 Absent without apologies 100", row(
                "select group_concat(member_number || ' ' || description || ' ' || cast(amount as int), ' | ') from fine_charges_fees_payments"));
    }

    @Test
    public void aWholeMeetingWithAllFundsThenASecondMeeting() {
        new GroupFixture().create(2).constitution();
        Activity meeting = tap(GroupFixture.signIn(GroupFixture.PHONE, GroupFixture.PIN), R.string.start_meeting);

        // Loan fund: contributions of 500 and 300, closed with 300 to the box and 500 to the bank,
        // for a total of 800.
        runFund(meeting, R.string.loan_fund_menu, R.string.bank_cash_report2, R.string.close_loan_fund_menu, "500", "300", "300", "500");
        assertEquals("800", ((TextView) meeting.findViewById(R.id.custom_top_right_value)).getText().toString());
        runFund(meeting, R.string.social_fund_menu, R.string.sf_bank_cash_confirmation, R.string.close_social_fund_menu, "50", "50", "100", "0");
        runFund(meeting, R.string.other_fund_menu, R.string.of_bank_cash_confirmation, R.string.close_other_fund_menu, "20", "20", "40", "0");
        assertEquals("1 1 1", row("select loanfund_confirmation_done, socialfund_confirmation_done, otherfund_confirmation_done from bank_cash_confirmation"));
        // Social 100 = 50 + 50 and other 40 = 20 + 20 reach the meeting summary, together with the
        // 500 banked from the loan fund.
        assertEquals("500 300 300 100 40 500 1 1 1", row("select group_concat(cast(savings_shares_purchased as int), ' ') from contributions") + " "
                + row("select saving_contribution, socialfund_contribution, otherfund_contribution, loanfund_banked, loanfund_closed, socialfund_closed, otherfund_closed from meeting_summary"));

        Activity end = tap(meeting, R.string.close_meeting);
        // The close-meeting screen reuses the end_loan_fund button id.
        end.findViewById(R.id.end_loan_fund).performClick();
        assertTrue(end.isFinishing());
        // Closing sets open to 0. 500 goes to the bank, and 440 is carried forward, which equals
        // 300 + 100 + 40, the box amounts given for the three funds.
        assertEquals("0 500 440", row("select open from meeting") + " " + row("select amount_to_bank, carry_forward_amount from meeting_summary"));
        resume(meeting);
        // Back on the dashboard, the fourth tile reads start meeting again, the balance bar is
        // hidden, and one backup reminder dialog is shown.
        assertEquals(meeting.getString(R.string.start_meeting), caption(meeting, 3));
        assertEquals(View.GONE, meeting.findViewById(R.id.loan_fund_balance_bar).getVisibility());
        ArrayList<View> reminder = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(reminder,
                meeting.getString(R.string.backup_previous_meeting), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, reminder.size());
        Activity second = tap(meeting, R.string.start_meeting);
        assertEquals("2 1", row("select meeting_number, open from meeting where meeting_id = 2"));
        Activity confirm = tap(tap(second, R.string.loan_fund_menu), R.string.bank_cash_report2);
        // The second meeting expects the 500 banked when meeting 1 closed.
        assertEquals("500", ((CustomTextView) confirm.findViewById(R.id.expected_fund_banked)).getRightText());
        confirmBalances(confirm, "500", "100", "400");
        assertTrue(confirm.isFinishing());
        // Bank balance 400 = 500 banked − 100 withdrawn.
        assertEquals("400 400", ((CustomTextView) confirm.findViewById(R.id.current_fund_bank_balance)).getRightText() + " "
                + ((CustomTextView) confirm.findViewById(R.id.expected_fund_cash_balance)).getRightText());
        assertEquals("500 100 400", row("select loanfund_banked, contribution_from_bank, confirmed_loan_funds from bank_cash_confirmation where meeting_id = 2"));
    }

    @Test
    public void checksAUserCanTrip() {
        GroupFixture f = new GroupFixture().create(2).constitution();
        // a first meeting that is already closed, so the maximum saving applies
        MeetingService meetings = GroupFixture.get(MeetingService.class);
        // The value returned by openMeeting is passed straight to closeMeeting, so the screens
        // begin at meeting 2.
        assertTrue(meetings.closeMeeting(f.groupId.toString(), 1, meetings.openMeeting(f.groupId.toString(), 1)));
        Activity dash = f.signIn();
        Activity meeting = tap(dash, R.string.start_meeting);
        Activity loan = tap(meeting, R.string.loan_fund_menu);

        Activity confirm = tap(loan, R.string.bank_cash_report2);
        confirmBalances(confirm, "100", "0", "0");
        // Banking 100 when nothing is expected is refused with an error on the field, and the
        // screen stays open.
        assertEquals(confirm.getString(R.string.amount_banked_error), ((CustomEditText) confirm.findViewById(R.id.amount_banked)).getEditText().getError().toString());
        assertFalse(confirm.isFinishing());
        confirmBalances(confirm, "0", "0", "0");
        resume(loan);

        Activity member = row(tap(loan, R.string.contributions), R.id.listing, 0);
        EditText amount = member.findViewById(R.id.contribution_amount);
        // 20000 is above the group's maxShares limit, so the error names that limit and no saving
        // is recorded.
        amount.setText("20000");
        member.findViewById(R.id.save_next_btn).performClick();
        assertEquals(Res.format(R.string.savings_limit_err, f.maxShares), amount.getError().toString());
        assertEquals("0", row("select sum(savings_shares_purchased) from contributions"));

        Activity close = tap(loan, R.string.close_loan_fund_menu);
        // A total of 0 with 100 to the box does not add up, so the close screen stays open and
        // shows an error label.
        closeFund(close, "0", "100", "0");
        assertFalse(close.isFinishing());
        assertEquals(close.getString(R.string.cash_bank_fund_not_equal), ((TextView) close.findViewById(R.id.input_error_label)).getText().toString());
    }

    @Test
    public void voiceIsSwitchedOnAndOffFromTheOptionsMenu() {
        new GroupFixture().create(2).constitution();
        Activity dash = GroupFixture.signIn(GroupFixture.PHONE, GroupFixture.PIN);
        // The default locale is made available and the voice-data check is delivered as passed, so
        // the dashboard has created a TextToSpeech instance by the next line.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        shadowOf(dash).receiveResult(new android.content.Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA),
                TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        // the host's engine reports that it is ready
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        RoboMenu menu = new RoboMenu(dash);
        // The options menu is built into a RoboMenu by calling onCreatePanelMenu directly.
        dash.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        RoboMenuItem voice = (RoboMenuItem) menu.findItem(R.id.voice_menu_item);

        // Each click toggles the stored preference, and switching it on also speaks the
        // confirmation message.
        voice.click();
        assertTrue(ErecordingPreference.useVoice(dash));
        assertEquals(dash.getString(R.string.speech_on_message), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        voice.click();
        assertFalse(ErecordingPreference.useVoice(dash));
    }

    /** Confirms a fund's balances, records two members' contributions, and closes the fund. */
    private static void runFund(Activity meeting, int fundTile, int confirmTile, int closeTile,
                                String first, String second, String box, String bank) {
        Activity fund = tap(meeting, fundTile);
        // Contributions are refused until this fund's balances are confirmed.
        assertNull(tap(fund, R.string.contributions));
        assertEquals(fund.getString(R.string.confirmation_needed), ShadowToast.getTextOfLatestToast());
        confirmBalances(tap(fund, confirmTile), "0", "0", "0");
        resume(fund);

        Activity member = row(tap(fund, R.string.contributions), R.id.listing, 0);
        ((EditText) member.findViewById(R.id.contribution_amount)).setText(first);
        member.findViewById(R.id.save_next_btn).performClick();
        ((EditText) member.findViewById(R.id.contribution_amount)).setText(second);
        member.findViewById(R.id.save_back_bttn).performClick();
        // Advances the clock three seconds so that delayed work after save-back runs before the
        // next screen is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(next());
        resume(fund);

        Activity close = tap(fund, closeTile);
        // The close screen must already show box + bank, for example 300 + 500 = 800 for the loan
        // fund.
        String total = String.valueOf(Integer.parseInt(box) + Integer.parseInt(bank));
        assertEquals(total, ((TextView) close.findViewById(R.id.total_cash_fund_value)).getText().toString());
        closeFund(close, total, box, bank);
        assertTrue(close.isFinishing());
        // The close screen's result is handed back by hand to the fund screen, with the intent
        // that started it, and the fund screen finishes on receiving it.
        shadowOf(fund).receiveResult(shadowOf(fund).getNextStartedActivityForResult().intent, shadowOf(close).getResultCode(), null);
        assertTrue(fund.isFinishing());
        resume(meeting);
    }

    private static void confirmBalances(Activity confirm, String banked, String withdrawn, String cash) {
        ((CustomEditText) confirm.findViewById(R.id.amount_banked)).getEditText().setText(banked);
        ((CustomEditText) confirm.findViewById(R.id.amount_withdrawn)).getEditText().setText(withdrawn);
        ((CustomEditText) confirm.findViewById(R.id.actual_fund_cash_balance)).getEditText().setText(cash);
        // Saves, and the caller checks whether the screen finished or showed an error.
        press(confirm, R.string.save);
    }

    private static void closeFund(Activity close, String total, String box, String bank) {
        ((EditText) close.findViewById(R.id.total_cash_fund_txt)).setText(total);
        ((EditText) close.findViewById(R.id.total_cash_tobox_txt)).setText(box);
        ((EditText) close.findViewById(R.id.total_cash_tobank_txt)).setText(bank);
        // Clicks end_loan_fund, and whether the screen finishes depends on these amounts; box 100
        // with a total of 0 is refused.
        close.findViewById(R.id.end_loan_fund).performClick();
    }

    /** Taps the dashboard tile with this caption and returns the screen it started, if any. */
    static Activity tap(Activity dash, int caption) {
        GridView grid = dash.findViewById(R.id.menugrid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Tiles are matched by caption resource id, not by position.
            if (((MenuItem) grid.getAdapter().getItem(i)).getCaptionID() == caption) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                settle();
                return next();
            }
        }
        // The message names the screen, its tile count and its first caption, to show where the
        // tap landed.
        throw new AssertionError("no tile " + dash.getString(caption) + " on " + dash + " " + grid.getAdapter().getCount() + " " + caption(dash, 0));
    }

    static String caption(Activity dash, int position) {
        GridView grid = dash.findViewById(R.id.menugrid);
        return dash.getString(((MenuItem) grid.getAdapter().getItem(position)).getCaptionID());
    }

    static Activity row(Activity list, int listId, int position) {
        ListView view = list.findViewById(listId);
        // Clicks through the list's item listener with a freshly built row view.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        settle();
        return next();
    }

    static void press(Activity activity, int label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text containing the label, ignoring case, anywhere in the
        // window, and the first match that is a Button is clicked.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(label), View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof android.widget.Button) {
                view.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no button " + activity.getString(label));
    }

    /** What the user sees when coming back to a screen that stayed below. */
    static void resume(Activity activity) {
        // Calls onResume through the instrumentation, as happens when a screen above finishes.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        settle();
    }

    /** The first row of a query, its columns joined by spaces. */
    static String row(String sql) {
        try (Cursor c = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, null)) {
            // A query with no rows fails with the SQL as its message. Only the first row is read,
            // so queries that need several rows join them with group_concat.
            assertTrue(sql, c.moveToFirst());
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) {
                out.append(i == 0 ? "" : " ").append(c.getString(i));
            }
            return out.toString();
        }
    }
}

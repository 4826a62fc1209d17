/*
 * Drives the cycle screen and the constitution wizard through real activities. Tests seed a group
 * through the services, sign in, tap dashboard tiles and step through the wizard, then check the
 * stored rows with q, whose results the assertions read as columns joined by "|" and rows joined
 * by ";". The helpers below pair a click with next(), so each step returns the activity it started
 * and the test fills that one in. The tests cover reusing a closed cycle's constitution, a full
 * pass through every step, going back and cancelling, and edits after the first meeting that must
 * be confirmed and are queued as SMS notices.
 */
package com.bradeto.erecording;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradeto.erecording.activity.ConstitutionFeesAndFinesActivity;
import com.bradeto.erecording.activity.ConstitutionLoanTopupActivity;
import com.bradeto.erecording.activity.ConstitutionLoaninterestActivity;
import com.bradeto.erecording.activity.ConstitutionLoansRolloverActivity;
import com.bradeto.erecording.activity.ConstitutionMonetaryActivity;
import com.bradeto.erecording.activity.ConstitutionOtherFeesAndFinesActivity;
import com.bradeto.erecording.activity.ConstitutionShareOutOptionActivity;
import com.bradeto.erecording.activity.ConstitutionSummary;
import com.bradeto.erecording.activity.DashBoardActivity;
import com.bradeto.erecording.activity.adapter.Menus;
import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.LoanRules;
import com.bradeto.erecording.model.MonetaryRulesModel;
import com.bradeto.erecording.model.SavingRules;
import com.bradeto.erecording.model.Session;
import com.bradeto.erecording.model.ShareOutOptionModel;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.CycleService;
import com.bradeto.erecording.service.MeetingService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.bradeto.erecording.MemberJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cycles and the constitution wizard. */
public class CycleAndConstitutionTest extends AppTestBase {

    /**
     * Clicks the view identified by its string resource, then returns the activity that the click
     * started, or null if it started none.
     */
    static Activity press(Activity screen, int button) {
        click(screen, button);
        return next();
    }

    /**
     * Presses back and returns the activity this starts; the wizard starts the previous step as a
     * new activity rather than only finishing.
     */
    static Activity pressBack(Activity screen) {
        back(screen);
        return next();
    }

    /** Next on a step (Save on the other fees, which leads to the summary). */
    static Activity forward(Activity step) {
        // The other-fees step is the only one whose forward button is labelled Save; every earlier
        // step uses Next.
        return press(step, step instanceof ConstitutionOtherFeesAndFinesActivity ? R.string.save : R.string.next);
    }

    /**
     * Each summary row holds its value in a child TextView with id customRightText.
     */
    static String summary(Activity summary, int row) {
        return ((TextView) summary.findViewById(row).findViewById(R.id.customRightText)).getText().toString();
    }

    /**
     * Other-fee rows are tagged "fee.fine.<kind>.<n>", with n = MULTIVALUE_INIT_ID + 10 × row. For
     * example, row 1's amount is tagged "fee.fine.amount." followed by MULTIVALUE_INIT_ID + 10.
     */
    static EditText feeRow(Activity screen, String kind, int row) {
        return (EditText) screen.getWindow().getDecorView().findViewWithTag("fee.fine." + kind + "." + (R.id.MULTIVALUE_INIT_ID + 10 * row));
    }

    /**
     * Presses the positive button of the latest AlertDialog, then settles so that the save and the
     * activity start behind it run before the test goes on.
     */
    static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void aNewCycleCanReuseTheClosedCyclesConstitution() {
        // Cycle 1 gets non-default rules in every table, so a copy into cycle 2 can be told apart
        // from a fresh constitution.
        String g = saveGroup();
        ConstitutionService rules = service(ConstitutionService.class);
        rules.saveSavingRules(SavingRules.getNew(1, g, Money.create(500), Money.create(5), Money.create(200), Money.create(100), Money.create(0), 1));
        rules.saveLoanRules(LoanRules.getNewLoanRules(g, 1, 10f, 3, true, 2, true, false, true, true, false, false, true, 1));
        rules.saveMonetaryRules(MonetaryRulesModel.getNew(0, g, 1, false, true, false, true));
        rules.updateShareOutMethod(ShareOutOptionModel.getNew(0, g, 1, false, true, 1));
        rules.saveFees(1, g, "Late", true, Money.create(100));
        openCycle(g, 1);
        // The constitution belongs to a closed cycle, so the new cycle's save offers to reuse it.
        assertTrue(service(CycleService.class).closeCycle(service(CycleService.class).getOpenCycle(g)));
        DashBoardActivity dash = signIn();
        // Dismisses the backup prompt that sign-in shows.
        dialogClick(R.id.dialog_negative);

        Activity cycle = tile(dash, Menus.MenuItemName.cycle);
        field(cycle, R.id.cycle_no).setText("2");
        ((EditText) cycle.findViewById(R.id.custom_date_field)).setText("01/02/2024");
        click(cycle, R.string.save);
        assertEquals(cycle.getString(R.string.reuse_constitution_message), dialogMessage());
        // Accepting copies the rules and returns to the dashboard, with no pass through the
        // wizard.
        dialogClick(R.id.dialog_positive);

        assertEquals(DashBoardActivity.class, next().getClass());
        assertEquals("1|1;2|0", q("select cycle_number, cycle_status from cycles order by cycle_number"));
        // Every value is copied except the edit counter: cycle 1 saved min_savings_edit_counts 1,
        // and cycle 2 starts at 0.
        assertEquals("2|500|5|200|100|0|0", q("select cycle_number, sharevalue, max_shares, social_fund_contri, other_fund_contri, min_saving, min_savings_edit_counts from savingrules where cycle_number = 2"));
        // max_loan_change_count likewise starts at 0 for the new cycle.
        assertEquals("10|3|1|2|0", q("select interest_rate, max_loan, allow_rollover, max_rollover_allowed, max_loan_change_count from loanrules where cycle_number = 2"));
        assertEquals("0|1|1|1", q("select cash_box, cash_box_bank, roundoff, shareout_method from monetaryrules where cycle_number = 2"));
        assertEquals("Late|100", q("select description, amount from fines_fees where cycle_number = 2"));
    }

    @Test
    public void theWizardStoresEveryStep() {
        String g = saveGroup();
        addMember(g, 1, "Alice", "");
        addMember(g, 2, "Beatrice", "");
        DashBoardActivity dash = signIn();
        dialogClick(R.id.dialog_negative);
        Activity cycle = tile(dash, Menus.MenuItemName.cycle);
        field(cycle, R.id.cycle_no).setText("1");
        ((EditText) cycle.findViewById(R.id.custom_date_field)).setText("01/01/2024");
        click(cycle, R.string.save);
        // After the cycle is saved, the positive answer opens the wizard. Its first screen has
        // only Next, which leads to the savings step.
        dialogClick(R.id.dialog_positive); // create the constitution now
        Activity screen = press(next(), R.string.next);

        field(screen, R.id.share_value).setText("500");
        field(screen, R.id.maximum_shares_savings).setText("5");
        // The fund toggles are clicked by their labels before their contribution fields are
        // filled; both flags show up later in the session.
        click(screen, R.string.la_use_social_fund);
        field(screen, R.id.social_fund_contribution).setText("200");
        click(screen, R.string.la_use_other_fund);
        field(screen, R.id.other_fund_contribution).setText("100");
        screen = press(screen, R.string.next);

        field(screen, R.id.interest_rate).setText("10");
        field(screen, R.id.maximum_loan_amount).setText("3");
        // This toggle is stored as interest_on_partial_shareout_calculations = 1 at the end.
        screen.findViewById(R.id.include_interest_during_partial_share_out_calculation).performClick();
        screen = press(screen, R.string.next);

        screen.findViewById(R.id.allow_rollover).performClick();
        field(screen, R.id.max_number_of_rollovers).setText("2");
        screen.findViewById(R.id.recalculate_interest_on_rolled_over_amount).performClick();
        // Each of these three clicks sets a loanrules flag, checked later as 1 alongside
        // max_rollover_allowed 2.
        screen.findViewById(R.id.rollover_charge_fine).performClick();
        screen = press(screen, R.string.next);

        screen.findViewById(R.id.allow_loantopup).performClick();
        screen = press(screen, R.string.next);

        // put_in_both yields cash_box 0 and cash_box_bank 1, and the summary shows "CASH BOX AND
        // BANK".
        click(screen, R.string.put_in_both);
        click(screen, R.string.la_round_off);
        screen = press(screen, R.string.next);

        click(screen, R.string.la_shareout_bank_like);
        screen = press(screen, R.string.next);

        // Six standard fees; their descriptions come from the app, as the final fines_fees listing
        // shows.
        field(screen, R.id.txt_memberregistrationfee).setText("1000");
        field(screen, R.id.txt_disturbmeetingfine).setText("50");
        field(screen, R.id.txt_failuretosavefine).setText("60");
        field(screen, R.id.txt_absentwithapologies).setText("70");
        field(screen, R.id.txt_absentwithoutapologies).setText("300");
        field(screen, R.id.txt_latefine).setText("100");
        screen = press(screen, R.string.next);

        feeRow(screen, "description", 0).setText("Phone ringing");
        feeRow(screen, "amount", 0).setText("40");
        menu(screen, R.id.add_other_fine);
        // The second other fine gets "." as its amount, which fails to parse; Save then flags the
        // row with required_field and stays on the screen.
        feeRow(screen, "description", 1).setText("Sleeping");
        // an amount that is not a number is asked for again
        feeRow(screen, "amount", 1).setText(".");
        click(screen, R.string.save);
        assertEquals(screen.getString(R.string.required_field), feeRow(screen, "amount", 1).getError().toString());
        feeRow(screen, "amount", 1).setText("20");
        menu(screen, R.id.add_other_fine);
        // A third row is added and then removed by its button, tagged "id." + (MULTIVALUE_INIT_ID
        // + 20), so only Phone ringing and Sleeping are saved.
        feeRow(screen, "description", 2).setText("Dropped");
        View remove = screen.getWindow().getDecorView().findViewWithTag("id." + (R.id.MULTIVALUE_INIT_ID + 20));
        remove.performClick();
        screen = press(screen, R.string.save);

        assertEquals(ConstitutionSummary.class, screen.getClass());
        assertEquals("500", summary(screen, R.id.cs_one_share_value));
        assertEquals("200", summary(screen, R.id.cs_social_fund_contribution));
        assertEquals("10.0", summary(screen, R.id.cs_interest_rate));
        assertEquals("2", summary(screen, R.id.cs_number_of_rollovers));
        assertEquals("CASH BOX AND BANK", summary(screen, R.id.where));
        // Eight children: the six standard fees plus the two other fines that were kept.
        assertEquals(8, ((LinearLayout) screen.findViewById(R.id.linear_layout)).getChildCount());
        click(screen, R.string.save);
        // Saving from the summary finishes it, and only then are the rules checked in the
        // database.
        assertTrue(screen.isFinishing());

        // min_saving stays 0 because its field was never filled.
        assertEquals("500|5|0|200|100", q("select sharevalue, max_shares, min_saving, social_fund_contri, other_fund_contri from savingrules"));
        assertEquals("10|3|1|1|2|1|1|1", q("select interest_rate, max_loan, interest_on_partial_shareout_calculations, allow_rollover,"
                + " max_rollover_allowed, interest_on_rollover_amnt, fine_after_exceeded_rollovers, allow_loan_topup from loanrules"));
        assertEquals("0|1|0|1|1", q("select cash_box, cash_box_bank, decimalise, roundoff, shareout_method from monetaryrules"));
        assertEquals("Absent with apologies|70;Absent without apologies|300;Disturb Meeting|50;Failure to save|60;Late|100;"
                + "Member registration|1000;Phone ringing|40;Sleeping|20", q("select description, amount from fines_fees order by description"));
        Session session = ErApplication.session();
        // The session picks up the new monetary and fund flags without signing in again.
        assertTrue(session.useSocialFund() && session.useOtherFund() && session.usesBank() && session.roundOff());
        // back on the same dashboard, the new cycle's constitution opens the meeting
        MeetingTest.resume(dash);
        // The meeting tile opens a DashBoardActivity once a constitution exists for the active
        // cycle.
        assertEquals(DashBoardActivity.class, tile(dash, Menus.MenuItemName.meeting).getClass());
    }

    @Test
    public void everyStepGoesBackAndTheWizardCancels() {
        String g = saveGroup();
        openCycle(g, 1);
        // The constitution tile opens the wizard's intro, and Next on it reaches the savings step.
        Activity savings = press(tile(signIn(), Menus.MenuItemName.constitution), R.string.next);
        field(savings, R.id.share_value).setText("500");
        Activity interest = press(savings, R.string.next);
        // Going back rebuilds the savings step with the 500 that was entered.
        savings = pressBack(interest);
        assertEquals("500", field(savings, R.id.share_value).getText().toString());
        interest = press(savings, R.string.next);
        field(interest, R.id.interest_rate).setText("10");
        field(interest, R.id.maximum_loan_amount).setText("3");

        Class<?>[] steps = {ConstitutionLoaninterestActivity.class, ConstitutionLoansRolloverActivity.class,
                ConstitutionLoanTopupActivity.class, ConstitutionMonetaryActivity.class, ConstitutionShareOutOptionActivity.class,
                ConstitutionFeesAndFinesActivity.class, ConstitutionOtherFeesAndFinesActivity.class, ConstitutionSummary.class};
        // Back from the standard fees skips the share-out step, as the app has it.
        Class<?>[] backTo = {null, ConstitutionLoaninterestActivity.class, ConstitutionLoansRolloverActivity.class,
                ConstitutionLoanTopupActivity.class, ConstitutionMonetaryActivity.class, ConstitutionMonetaryActivity.class,
                ConstitutionFeesAndFinesActivity.class, ConstitutionOtherFeesAndFinesActivity.class};
        // For each step, the loop goes forward, checks the class, goes back, checks where that
        // leads, then goes forward until it reaches the same step. For i = 6 (standard fees), back
        // lands on the monetary step, so the inner loop goes forward twice: monetary, then
        // share-out, then fees.
        Activity screen = interest;
        for (int i = 1; i < steps.length; i++) {
            screen = forward(screen);
            assertEquals(steps[i], screen.getClass());
            screen = pressBack(screen);
            assertEquals(backTo[i], screen.getClass());
            while (screen.getClass() != steps[i]) {
                screen = forward(screen);
            }
        }
        assertEquals("10.0", summary(screen, R.id.cs_interest_rate));
        // The many forward passes leave one loanrules row and the interest rate unchanged: saving
        // a step again overwrites its row rather than adding another.
        assertEquals("1", q("select count(*) from loanrules"));

        click(screen, R.string.cancel);
        assertEquals(screen.getString(R.string.cancel_constitution_message), dialogMessage());
        // Declining the cancel dialog keeps the summary open.
        dialogClick(R.id.dialog_negative);
        assertFalse(screen.isFinishing());
        click(screen, R.string.cancel);
        // Confirming the cancel finishes the wizard and starts the dashboard.
        dialogClick(R.id.dialog_positive);
        assertEquals(DashBoardActivity.class, next().getClass());
        assertTrue(screen.isFinishing());
    }
    @Test
    public void afterTheFirstMeetingEditsAreConfirmedAndQueuedAsSms() {
        String g = saveGroup();
        openCycle(g, 1);
        ConstitutionService rules = service(ConstitutionService.class);
        Money none = Money.create(0);
        // Minimum saving is 1000, with edit count 0, so the first edit reports "1 time(s)".
        rules.saveSavingRules(SavingRules.getNew(1, g, none, none, none, none, Money.create(1000), 0));
        rules.saveLoanRules(LoanRules.getNewLoanRules(g, 1, 10f, 3, false, 0, false, false, false, false, true, false, false, 0));
        rules.saveMonetaryRules(MonetaryRulesModel.getNew(0, g, 1, true, false, false, false));
        MeetingService meetings = service(MeetingService.class);
        // After a closed meeting, share value and interest rate are locked, while minimum savings
        // and max loan remain editable, each behind a confirmation.
        assertTrue(meetings.closeMeeting(g, 1, meetings.openMeeting(g, 1)));
        DashBoardActivity dash = signIn();
        Activity savings = press(tile(dash, Menus.MenuItemName.constitution), R.string.next);
        assertFalse(field(savings, R.id.share_value).isEnabled());
        field(savings, R.id.minimum_savings).setText("1500");
        click(savings, R.string.next);
        assertEquals("The minimum savings amount has been changed 1 time(s) in this cycle. Do you want to save the change?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Confirming saves the change and moves on to the loan interest step.
        confirm();
        Activity interest = next();
        assertFalse(field(interest, R.id.interest_rate).isEnabled());
        field(interest, R.id.maximum_loan_amount).setText("4");
        click(interest, R.string.next);
        confirm();
        // Two more Next presses carry the wizard past the remaining steps after the interest step.
        press(press(next(), R.string.next), R.string.next);

        // Each confirmed edit raises its own counter to 1.
        assertEquals("1500|1", q("select min_saving, min_savings_edit_counts from savingrules"));
        assertEquals("4|1", q("select max_loan, max_loan_change_count from loanrules"));
        // Two notices in id order, each with old and new values; minimum savings is stored as
        // decimals and the loan multiplier as whole numbers.
        assertEquals("CONSTITUTION_CHANGE|{\"minimumSavingsOld\":1000.0,\"minimumSavingsNew\":1500.0};"
                        + "CONSTITUTION_CHANGE|{\"loanMultiplierOld\":3,\"loanMultiplierNew\":4}",
                q("select type, data from sms_notification where groupUUID = ? order by id", g));
    }
}

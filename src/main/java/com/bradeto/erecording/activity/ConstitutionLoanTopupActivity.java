/*
 * Edits whether this group allows loan top-ups in the active cycle; turning the toggle on enables
 * the two interest-recalculation options. Loading prefers a rule stored in preferences under this
 * class's name and falls back to the loan rules already saved for the cycle. Saving builds a
 * LoanRules that carries only the top-up choice, merges in values gathered on the other loan
 * screens through ErecordingPreference, and then inserts or updates it depending on editMode. Both
 * the next and back actions save before they move on.
 */
package com.bradeto.erecording.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.model.Cycle;
import com.bradeto.erecording.model.LoanRules;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.CycleService;
import com.bradeto.erecording.service.MeetingService;
import com.bradeto.erecording.utilities.ErecordingPreference;

import roboguice.inject.InjectView;

public class ConstitutionLoanTopupActivity extends ConstitutionActivityBase {
    ConstitutionLoanTopupActivity activity;
    @InjectView(R.id.allow_loantopup)
    ToggleButton allowLoanTopUp;
    @InjectView(R.id.recalculate_interest_on_loan_top_up)
    RadioButton recalculateInterestOnLoanTopup;
    @InjectView(R.id.recalculate_interest_on_total_loan_amount)
    RadioButton recalculateInterest_OnTotalLoanAmount;
    @Inject
    CycleService cycleService;
    @Inject
    MeetingService meetingService;
    @Inject
    ConstitutionService constitutionService;
    /**
     * True when loan rules already exist for the active cycle; this chooses update over insert and
     * stops clearConstitution from deleting.
     */
    private boolean editMode = false;
    private LoanRules loanRules = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.constloansview3_3);
        setActionBarTitle(R.string.allow_loans_topup_label);
        InstantiateLoansFund();
        activity = this;

    }

    public boolean checkEditMode() {
        return editMode;
    }

    /**
     * The recalculation radio buttons are enabled only while the toggle is checked.
     */
    public void allowTopUp(View v) {
        if (allowLoanTopUp.isChecked()) {
            recalculateInterestOnLoanTopup.setEnabled(true);
            recalculateInterest_OnTotalLoanAmount.setEnabled(true);
        } else {
            recalculateInterestOnLoanTopup.setEnabled(false);
            recalculateInterest_OnTotalLoanAmount.setEnabled(false);
        }
    }

    /**
     * Passes the edit mode to the next screen as the "_EditMode" extra.
     */
    public Intent createNextIntent() {
        Intent _intent = new Intent(this, ConstitutionMonetaryActivity.class);
        _intent.putExtra("_EditMode", checkEditMode());
        return _intent;
    }

    public void InstantiateLoansFund() {
        loadActivityData();
    }

    /**
     * Editable screens ask before leaving; in read-only mode the dashboard opens directly and this
     * screen stays in the back stack.
     */
    public void gotoOverview(View v) {
        if (!readOnly)
            abortPrompt().show();
        else
            startActivity(new Intent(this, DashBoardActivity.class));
    }

    public void goNext(View v) {
        // The save result is not checked, so the screen moves on either way.
        saveActivityData();
        startActivity(createNextIntent());
        loadForward();
        finish();
    }

    @Override
    public void onBackPressed() {
        saveActivityData();
        startActivity(new Intent(this, ConstitutionLoansRolloverActivity.class));
        loadBack();
        finish();
    }

    public boolean saveActivityData () {

        boolean success = false;

        if (readOnly)
            return true;

        // If no cycle is open, c is null and the first use of it throws inside the try, so success
        // stays false.
        Cycle c = cycleService.getOpenCycle(getGroupId());

        try {

            LoanRules rule;
            /*Check whether loan top-up is allowed*/

            if (allowLoanTopUp.isChecked()) {
                // Arguments are positional: a checked toggle sets the tenth flag to true, while an
                // unchecked one sets the tenth to false and the eleventh to true; every other
                // field is zero or false.
                rule = LoanRules.getNewLoanRules(getGroupId(), c.getCycleNumber(), 0f, 0, false, 0, false, false, false, allowLoanTopUp.isChecked(),false,false,false,0);
            } else {
                rule = LoanRules.getNewLoanRules(getGroupId(), c.getCycleNumber(), 0f, 0, false, 0, false, false, false, false, true,false,false,0);

            }

            /*overwrite the loan rule with any other data that was collected from the other fragments*/
            rule = ErecordingPreference.mergeLoanRules(this, rule);
            // After merging, group and cycle are set again so the rule is stored against the open
            // cycle; if the merge gives null, nothing is written.
            if (rule != null) {
                rule.setGroupID(getGroupId());
                rule.setCycleNumber(c.getCycleNumber());
            }else{
                return false;
            }

            if(!editMode ){
                success = constitutionService.saveLoanRules(rule);
            }else {
                success = constitutionService.UpdateLoanRules(rule);
            }

        } catch (Exception ex) {
            // Exceptions are swallowed here and the method returns false.
            ex.getLocalizedMessage();

        }


        return success;
    }

    public boolean loadActivityData() {

        cycleService.getOpenCycle(getGroupId());
        loanRules = constitutionService.getLoanRules(getGroupId(), getActiveCycleNumber());
        if (loanRules != null) {
            editMode = true;
        }
        // Preference data wins over the database copy; if neither exists, the toggle keeps its
        // layout default.
        LoanRules rule = ErecordingPreference.LoadLoanRules(this.getClass().getName(), this);
        if (rule == null) {
            if (editMode) {
                rule = loanRules;
            } else {
                return false;
            }
        }
        allowLoanTopUp.setChecked(rule.getAllowLoanTopup());

        // After the first meeting all three controls are disabled, so the top-up choice can no
        // longer be changed here.
        if(!meetingService.isfirstMeeting()){
            allowLoanTopUp.setEnabled(false);
            recalculateInterestOnLoanTopup.setEnabled(false);
            recalculateInterest_OnTotalLoanAmount.setEnabled(false);
            readOnly=false;
        }

        return false;
    }

    @Override
    public void clearConstitution() {
        // Deletes the open cycle's constitution only when no loan rules existed at load.
        if (!editMode) {
            Cycle c = cycleService.getOpenCycle(getGroupId());
            constitutionService.DeleteConstitution(c.getCycleNumber(), getGroupId());
        }
    }
}

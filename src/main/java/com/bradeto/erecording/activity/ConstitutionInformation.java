package com.bradeto.erecording.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.model.Cycle;
import com.bradeto.erecording.service.CycleService;
import com.bradeto.erecording.utilities.ErecordingPreference;
import com.bradeto.erecording.utilities.Utils;

/**
 * Entry point of the constitution flow. It first checks that the group has an open cycle.
 */
public class ConstitutionInformation extends ActivityBase {
    ConstitutionInformation activity;
    @Inject
    CycleService cycleService;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.constitution_information2);
        setActionBarTitle(R.string.constitution_information_header);
        activity = this;
        CheckCycle();
    }


    private void CheckCycle() {

        //check if open cycle exists
        // else trigger error stating you need to perform a cycle opening

        Cycle openCycle = cycleService.getOpenCycle(getGroupId().toString());
        // With no open cycle, the dialog offers the cycle screen or the dashboard instead of
        // continuing.
        if (openCycle == null) { // if there is no cycle alert suggestion to open a cycle
            noDialog().show();
        }

    }

    /**
     * Displays a dialog box telling the user that there is no open cycle,
     * offering to go to the cycle screen or back to the dashboard
     *
     * @return Dialog containing the display
     */
    public Dialog noDialog() {

        View.OnClickListener proceed = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, CycleActivity.class));
                finish();
                dialog.dismiss();
            }
        };

        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, DashBoardActivity.class));
                loadForward();
                finish();
                dialog.dismiss();
            }
        };

        // Stored in a field because both listeners above dismiss it through that field when
        // clicked.
        dialog = Utils.showCustomModalAlertDialog(getString(R.string.no_cycle), getString(R.string.no_cycle_message), R.string.ok, proceed, R.string.cancel, cancel, false, activity);

        return dialog;
    }

    public void gotoSavingsFund(View v) {
        // Drops preference data saved under these two screens' class names, so a new pass through
        // the flow does not reload earlier entries.
        ErecordingPreference.clear(ConstitutionLoaninterestActivity.class.getName(), this);
        ErecordingPreference.clear(ConstitutionLoansRolloverActivity.class.getName(), this);
        startActivity(new Intent(this, ConstitutionSavingsFund.class));
        loadForward();
        finish();
    }

    public void backToOverview(View v) {
        startActivity(new Intent(this, DashBoardActivity.class));
        loadForward();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always returns to the dashboard, not to a previous screen.
        startActivity(new Intent(this, DashBoardActivity.class));
        loadForward();
        finish();
    }


}

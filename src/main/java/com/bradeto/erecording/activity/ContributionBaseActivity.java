/*
 * Base screen for entering one member's contribution during a meeting, stepping through the
 * meeting's members one at a time. initialize loads the deposit list for the group, cycle and
 * meeting, drops entries with member number -1, and reads the member from the intent. It then asks
 * the subclass for labels, existing data and text listeners. Both save buttons call the subclass's
 * saveDepositPayment. On success, save-next switches memberNumber within this same activity and
 * calls refresh, while save-back returns to goBackClazz after a delay. Neither context nor
 * goBackClazz is assigned in this class, so subclasses set both.
 */
package com.bradeto.erecording.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.model.Contribution;
import com.bradeto.erecording.model.FundType;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.ContributionService;
import com.bradeto.erecording.service.MeetingService;

import java.util.ArrayList;
import java.util.Iterator;

import roboguice.inject.InjectView;

public abstract class ContributionBaseActivity extends ActivityBase {
    /**
     * Carries the label and hint text that a subclass returns from getScreenInformation.
     */
    public class ContributionScreenSetUp {

        private String contributionHint;
        private String contributionLabel;

        public ContributionScreenSetUp() {

        }


        public String getContributionLabel() {
            return contributionLabel;
        }

        public void setContributionLabel(String label) {
            this.contributionLabel = label;
        }

        public String getContributionHint() {
            return contributionHint;
        }

        public void setContributionHint(String contributionHint) {
            this.contributionHint = contributionHint;
        }
    }

    /**
     * The delay in milliseconds that postDelayed waits after a successful save-back, here 3
     * seconds.
     */
    private static final long SPEECH_DELAY_LENGTH = 3000;


    @Inject
    protected ContributionService contributionService;
    @Inject
    protected ConstitutionService constitutionService;
    @Inject
    protected MeetingService meetingService;

    @InjectView(R.id.contribution_label)
    private TextView tvContributionLabel;
    @InjectView(R.id.contribution_amount)
    protected EditText etContributionAmount;
    @InjectView(R.id.contribution_totals)
    protected TextView tvContributionTotals;
    @InjectView(R.id.current_contribution)
    protected TextView tvCurrentContribution;
    @InjectView(R.id.cancel_contribution)
    protected Button cancel;
    @InjectView(R.id.save_next_btn)
    protected Button saveNnext;
    @InjectView(R.id.save_back_bttn)
    protected Button saveNback;

    protected long memberNumber;
    private ArrayList<Contribution> contributionList;
    protected String memberName;
    protected Contribution savingSharesdeposit;
    protected boolean editMode = false;
    private boolean lastMember;
    protected Context context;
    /**
     * These are list indexes for moveNext and isLastMember. They persist between calls, so each
     * search starts at the index where the previous one stopped.
     */
    private int count = 0, pos = 0;


    protected Class<?> goBackClazz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deposit_payment2);
        initialize();

    }

    public void initialize() {
        ContributionScreenSetUp screenInfo = getScreenInformation();
        tvContributionLabel.setText(screenInfo.getContributionLabel());
        etContributionAmount.setHint(screenInfo.getContributionHint());
        // Copied into a new ArrayList so that it can be cleared and refilled with members only.
        contributionList = new ArrayList<Contribution>(contributionService.getDepositList(getGroupUUID().toString(),
                getActiveCycleNumber(), getActiveMeetingId()));
        contributionService.getContribution(-1, getGroupUUID().toString(), getActiveCycleNumber(),
                getActiveMeetingId());
        // keep only real members; entries with member number -1 are excluded
        ArrayList<Contribution> membersContri = new ArrayList<>();
        for (Contribution memberContribution : contributionList) {
            if (memberContribution.getMemberNumber() != -1) {
                membersContri.add(memberContribution);
            }
        }

        contributionList.clear();
        contributionList.addAll(membersContri);
        // Missing extras default to member number 0 and lastMember false.
        memberNumber = getIntent().getLongExtra("memberNumber", 0);
        memberName = getIntent().getStringExtra("memberName");
        lastMember = getIntent().getBooleanExtra("lastMember", false);

        setActionBarTitle(Res.format(R.string.member_name,
                memberName, memberNumber));


        // Can set lastMember to true even when the intent said false, and it never sets it back to
        // false.
        isLastMember();

        showTotalValues();

        // Defaults to true when the extra is absent, and only then is existing data loaded.
        editMode = getIntent().getBooleanExtra("editMode", true);

        if (editMode) {
            loadData();
        }


        setTextChangeListeners();


        // For the last member, save-next is disabled and save-back is relabelled as plain save.
        if (lastMember) {
            saveNnext.setEnabled(false);
            saveNback.setText(getString(R.string.save));
        } else {
            saveNnext.setEnabled(true);
            saveNnext.setClickable(true);
        }
    }

    public void showTotalValues() {
        savingSharesdeposit = contributionService.getSavingSharesdeposit(memberNumber);
    }

    protected void refresh() {
        setActionBarTitle(Res.format(R.string.member_name, memberName, memberNumber));
        isLastMember();
        editMode = getIntent().getBooleanExtra("editMode", true);
        if (editMode) {
            loadData();
        }

        setTextChangeListeners();
        showTotalValues();
        activity = this;

        if (lastMember) {
            saveNnext.setEnabled(false);
            saveNback.setText(getString(R.string.save));
        } else {
            saveNnext.setEnabled(true);
            saveNnext.setClickable(true);
        }
        // After switching member, the soft keyboard is requested for the currently focused view.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(getWindow().getCurrentFocus(), 0);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_next_btn:
                // The button is disabled before saving so that a second tap cannot save twice. It
                // is re-enabled only if the save fails.
                saveNnext.setClickable(false);
                saveNnext.setEnabled(false);
                if (saveDepositPayment()) {
                    moveNext();
                } else {
                    saveNnext.setClickable(true);
                    saveNnext.setEnabled(true);
                }
                break;
            case R.id.save_back_bttn:
                saveNback.setClickable(false);
                saveNback.setEnabled(false);
                if (saveDepositPayment()) {
                    // The Handler is created on the UI thread, so goBack runs there after
                    // SPEECH_DELAY_LENGTH.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goBack();
                        }
                    }, SPEECH_DELAY_LENGTH);
                } else {
                    saveNback.setClickable(true);
                    saveNback.setEnabled(true);
                }
                break;
            case R.id.cancel_contribution:
                goBack();
                break;
        }
    }

    /**
     * Walks the list by index count, and on a match takes the next entry. For member numbers [7,
     * 9, 12] and current member 9, index 0 fails, index 1 matches, and member 12 becomes current.
     */
    public void moveNext() {
        Iterator<Contribution> i = contributionList.iterator();
        while (i.hasNext()) {
            if (contributionList.get(count).getMemberNumber() == memberNumber) {
                memberNumber = contributionList.get(count + 1).getMemberNumber();
                memberName = contributionList.get(count + 1).getMemberName();
                break;
            }
            count++;
            i.next();
        }
        refresh();
    }

    /**
     * Finds the current member's index in pos. For example, with three members and the current one
     * at index 2, pos equals size - 1, so lastMember becomes true.
     */
    public void isLastMember() {
        Iterator<Contribution> i = contributionList.iterator();
        while (i.hasNext()) {
            if (contributionList.get(pos).getMemberNumber() == memberNumber) {
                break;
            }

            pos++;
            i.next();
        }

        if (pos == (contributionList.size() - 1)) {
            lastMember = true;
        }
    }




    /**
     * Opens goBackClazz and calls loadBack before finishing this activity.
     */
    private void goBack() {
        startActivity(new Intent(context, goBackClazz));
        loadBack();
        finish();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(context, goBackClazz));
        loadBack();
        finish();
    }

    /**
     * Subclass hooks. initialize calls getScreenInformation, loadData and setTextChangeListeners,
     * and onClick calls saveDepositPayment, whose result decides whether navigation happens.
     */
    public abstract FundType fundType();

    public abstract void setTextChangeListeners();

    public abstract ContributionScreenSetUp getScreenInformation();

    public abstract boolean saveDepositPayment();

    public abstract void loadData();
}

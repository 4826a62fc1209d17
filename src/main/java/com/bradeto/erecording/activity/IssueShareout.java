/*
 * Shows one member's share-out figures for the active cycle and records the payout. The payout
 * goes either through the regular share-out path or, when the screen was opened from the member
 * exit list, through the member-exit path. initialize reads the member from the intent extras,
 * loads the full share-out list once and displays the selected member. moveNext pays the current
 * member if still unpaid, walks that list to the following member, and refresh redraws. The
 * fromMemberExitList flag is read once and picks both the service queries and the list screen that
 * paying or going back returns to.
 */
package com.bradeto.erecording.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.dao.ShareOutDataSource;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.MemberExitService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.service.ShareOutService;
import com.bradeto.erecording.view.CustomTextView;

import java.util.Iterator;
import java.util.List;

import roboguice.inject.InjectView;

public class IssueShareout extends ActivityBase {

    private static final String TAG = IssueShareout.class.getName();

    @InjectView(R.id.member_savings)
    private CustomTextView memberSavings;

    @InjectView(R.id.member_shareout_amount)
    private CustomTextView memberShareOutAmount;

    @InjectView(R.id.shareout_factor)
    private CustomTextView shareOutFactor;

    @InjectView(R.id.pay_share_out)
    private CustomTextView payShareOut;

    @InjectView(R.id.pay_social_fund)
    private CustomTextView paySocialFund;

    private TextView memberSavingsTextView;

    private TextView memberShareOutAmountTextView;

    private TextView shareOutFactorTextView;

    private TextView payShareOutTextView;

    private TextView paySocialFundTextView;

    @InjectView(R.id.pay_n_next)
    private Button payNnext;

    @InjectView(R.id.pay_shareout_btn)
    private Button payShareoutBtn;

    /**
     * The model currently on screen, set by showMemberShareout; moveNext reads it to decide
     * whether the current member still has to be paid before advancing.
     */
    private MemberShareOutModel shareModel = null;

    @Inject
    private GroupService groupService;

    @Inject
    private ShareOutService shareoutService;

    @Inject
    private MemberService memberService;

    @Inject
    private MemberExitService memberExitService;

    @Inject
    private ShareOutDataSource shareoutDataSource;

    private String memberName = "";

    private long memberNumber = 0;

    private boolean last = false;

    /**
     * Loaded once in initialize; getselectedMemberPosition and moveNext both walk it in the order
     * the service returned it.
     */
    private List<MemberShareOutModel> memberShareOutModelList;

    /**
     * Starts at 0 and is only ever incremented, by getselectedMemberPosition.
     */
    private int pos; // To get the position of member in list

    /**
     * Once true, pay-and-next is disabled because no member follows in the list.
     */
    private boolean lastMember;

    /**
     * When true, every lookup passes false as the last flag to the share-out service and payment
     * goes through memberExitService; otherwise true is passed and payoutShares is used.
     */
    private boolean fromMemberExitList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.issue_shareout);
        initialize();
    }

    public void initialize() {

        memberSavingsTextView = (TextView) memberSavings.findViewById(R.id.customRightText);
        shareOutFactorTextView = (TextView) shareOutFactor.findViewById(R.id.customRightText);
        memberShareOutAmountTextView = (TextView) memberShareOutAmount
                .findViewById(R.id.customRightText);
        payShareOutTextView = (TextView) payShareOut.findViewById(R.id.customRightText);
        paySocialFundTextView = (TextView) paySocialFund.findViewById(R.id.customRightText);

        memberName = getIntent().getStringExtra(Extra.member_name.name());
        // A missing extra leaves memberNumber at 0, which the lookups below then use as is.
        memberNumber = getIntent().getLongExtra(Extra.member_number.name(), 0);
        last = getIntent().getBooleanExtra("lastMember", false);
        fromMemberExitList = getIntent().getBooleanExtra(Extra.from_member_exit_list.name(), false);

        Log.v(TAG, String.format("memberNumber = %d, memberName = %s", memberNumber, memberName));

        setActionBarTitle(Res.format(R.string.member_name, memberName, memberNumber));
        // The list must exist before getselectedMemberPosition runs, because that method indexes
        // into it.
        memberShareOutModelList = getMemberList();
        showMemberShareout();

        getselectedMemberPosition();
        if (lastMember) {
            payNnext.setEnabled(false);
        } else {
            payNnext.setEnabled(true);
        }

    }

    /**
     * Redraws after moveNext has changed memberNumber and memberName; unlike initialize it does
     * not reload the list, so the order captured at creation is kept.
     */
    public void refresh() {

        setActionBarTitle(Res.format(R.string.member_name, memberName, memberNumber));

        showMemberShareout();

        getselectedMemberPosition();
        if (lastMember) {
            payNnext.setEnabled(false);
        } else {
            payNnext.setEnabled(true);
        }
    }

    /**
     * Routes the three buttons by view id; any other id is ignored.
     */
    public void onClickBtn(View v) {
        switch (v.getId()) {
            case R.id.pay_n_next:
                moveNext();
                break;
            case R.id.pay_shareout_btn:
                memberPaid();
                break;
            case R.id.cancel_pay_shareout_btn:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the member's savings, total share-out, social fund and factor, plus the difference
     * between share-out and savings. If the service finds no model, it falls back to reading the
     * data source directly.
     */
    public void showMemberShareout() {

        if (fromMemberExitList) {
            shareModel = shareoutService.getByMember(memberNumber, getGroupUUID().toString(),
                    getActiveCycleNumber(), false);
        } else {
            shareModel = shareoutService.getByMember(memberNumber, getGroupUUID().toString(),
                    getActiveCycleNumber(), true);
        }

        if (shareModel == null) {
            shareModel = shareoutDataSource.getMemberShareOutModel(memberNumber,
                    getGroupUUID().toString(), getActiveCycleNumber());

        }

        // The first figure is the gain over savings, e.g. a share-out of 1500 on savings of 1000
        // shows 500.
        memberShareOutAmountTextView.setText(shareModel.getMemberShareOutAmount()
                .substract(shareModel.getMemberSavings()).toString());
        memberSavingsTextView.setText("" + shareModel.getMemberSavings());
        payShareOutTextView.setText("" + shareModel.getMemberShareOutAmount());
        paySocialFundTextView.setText("" + shareModel.getMemberSocialFund());
        shareOutFactorTextView.setText("" + shareModel.getShareOutFactor());

        // An already paid member gets a disabled pay button, and the other button only moves on
        // ("next") instead of paying.
        if (shareModel.isPaidOut()) {
            payShareoutBtn.setEnabled(false);
            payNnext.setText(R.string.next);
            payShareoutBtn.setText(R.string.is_paid_out);
        } else {
            payShareoutBtn.setEnabled(true);
            payNnext.setText(R.string.pay_n_next);
            payShareoutBtn.setText(R.string.pay);
        }

    }

    /**
     * This method used to pay the shareout for the member
     * 
     * @return true when the payment has been recorded
     */
    public boolean payToMember() {
        // On the exit path, success only needs the model to be found; it is then marked paid and
        // finalized with the active meeting id. On the regular path, payoutShares must return a
        // model that reports itself paid out, otherwise somethingWentWrong is called and false is
        // returned.
        boolean isDone = false;

        if (fromMemberExitList) {
            final MemberShareOutModel mbrShareoutModel = shareoutService.getByMember(memberNumber,
                    getGroupUUID().toString(), getActiveCycleNumber(), false);
            if (mbrShareoutModel != null) {
                mbrShareoutModel.setPaidOut(true);
                memberExitService.finalizePayment(mbrShareoutModel, true, getActiveMeetingId());
                isDone = true;
            }
        } else {
            final MemberShareOutModel mbrShareoutModel = shareoutService.payoutShares(memberNumber,
                    getGroupUUID().toString(), getActiveCycleNumber());
            if (mbrShareoutModel != null) {
                if (mbrShareoutModel.isPaidOut()) {
                    isDone = true;
                } else {
                    somethingWentWrong();
                }
            } else {
                somethingWentWrong();
            }
        }
        return isDone;
    }

    public void memberPaid() {

        // Navigation happens only when the payment was recorded, so a failed payment leaves the
        // member on screen.
        if (payToMember()) {
            if (fromMemberExitList) {
                final Intent intent = new Intent(this, MemberExitList.class);
                startActivity(intent);
                loadBack();
                finish();
            } else {
                final Intent intent = new Intent(this, ShareoutMemberListActivity.class);
                startActivity(intent);
                loadBack();
                finish();
            }
        }

    }

    /**
     * Back always restarts the list screen that matches where this screen came from, rather than
     * just popping the stack.
     */
    @Override
    public void onBackPressed() {

        if (fromMemberExitList) {
            final Intent intent = new Intent(this, MemberExitList.class);
            startActivity(intent);
            loadBack();
            finish();
        } else {
            final Intent intent = new Intent(this, ShareoutMemberListActivity.class);
            startActivity(intent);
            loadBack();
            finish();
        }
    }

    /**
     * Get the share-out list, dropping paid-out entries with a negative member number.
     */
    private List<MemberShareOutModel> getMemberList() {
        List<MemberShareOutModel> memberList;

        // The fourth argument follows the same exit/regular choice as showMemberShareout; the
        // third is false on both paths.
        if (fromMemberExitList) {
            memberList = shareoutService.getFullShareOut(getGroupUUID().toString(),
                    getActiveCycleNumber(), false, false);
        } else {
            memberList = shareoutService.getFullShareOut(getGroupUUID().toString(),
                    getActiveCycleNumber(), false, true);
        }

        // Removal goes through the iterator so entries can be dropped while walking the list
        // without a ConcurrentModificationException.
        Iterator<MemberShareOutModel> memberShareOutModelIterator = memberList.iterator();

        while (memberShareOutModelIterator.hasNext()) {

            final MemberShareOutModel model = memberShareOutModelIterator.next();

            if (model.isPaidOut() && model.getMemberNumber() < 0) {
                memberShareOutModelIterator.remove();
            }
        }
        return memberList;
    }

    /**
     * Advances pos until the entry at pos has memberNumber, using the iterator only to bound the
     * number of steps. For example, with members 3, 5, 7 and memberNumber 7, pos stops at 2 = size
     * − 1, so lastMember becomes true. For 5 it stops at 1 and lastMember is left as it was; this
     * method only ever sets it to true.
     */
    public void getselectedMemberPosition() {
        Iterator<MemberShareOutModel> i = memberShareOutModelList.iterator();
        while (i.hasNext()) {
            if (memberShareOutModelList.get(pos).getMemberNumber() == memberNumber) {
                break;
            }
            pos++;
            i.next();

        }

        if (pos == memberShareOutModelList.size() - 1) {
            lastMember = true;
        }
    }

    /**
     * Pays the current member first if unpaid and stops if that fails. It then finds the current
     * member in the list and steps to the entry after it, replacing memberNumber and memberName
     * before refreshing.
     */
    public void moveNext() {

        if (!shareModel.isPaidOut()) {
            if (!payToMember()) {
                return;
            }
        }
        Iterator<MemberShareOutModel> memberShareOutModelIterator = memberShareOutModelList
                .iterator();

        while (memberShareOutModelIterator.hasNext()) {

            final MemberShareOutModel model = memberShareOutModelIterator.next();
            if (model.getMemberNumber() == memberNumber) {

                if (memberShareOutModelIterator.hasNext()) {
                    MemberShareOutModel nextModel = memberShareOutModelIterator.next();
                    memberNumber = nextModel.getMemberNumber();
                    memberName = nextModel.getMemberName();
                    break;
                }
            }

        }

        // Whether the new member is last is decided by what the iterator has left. For example,
        // with list 3, 5, 7 and the current member 5, the loop consumes 5 and 7, so hasNext is
        // false and lastMember becomes true.
        if (!memberShareOutModelIterator.hasNext()) {
            lastMember = true;
        } else {
            lastMember = false;
        }

        refresh();
    }
}

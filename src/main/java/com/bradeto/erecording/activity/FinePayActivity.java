/*
 * Lets the user pay all or part of one member fine. onCreate loads the fine named by the launching
 * intent and shows its description, issue date and balance. A text watcher recomputes the
 * remaining balance on each edit of the amount field. payFine applies the payment to the fine and
 * persists it, then writes a matching FINE_PAYMENT transaction and reopens the active meeting's
 * loan fund before leaving. goBack picks the return screen from the flags read in onCreate, so
 * those fields must be set before any navigation.
 */
package com.bradeto.erecording.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MeetingSummary;
import com.bradeto.erecording.model.MemberFine;
import com.bradeto.erecording.model.StandardFeeFineDesc;
import com.bradeto.erecording.model.Transaction;
import com.bradeto.erecording.model.TransactionType;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.FineFeeService;
import com.bradeto.erecording.service.MeetingSummaryService;
import com.bradeto.erecording.utilities.DateUtil;
import com.bradeto.erecording.utilities.FeeFineUtils;
import com.bradeto.erecording.utilities.Parser;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomEditText;
import com.bradeto.erecording.view.CustomTextView;

import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import roboguice.inject.InjectView;

public class FinePayActivity extends ActivityBase {
    private static final String TAG = FinePayActivity.class.getName();
    private FinePayActivity activity;

    @Inject
    FineFeeService fineFeeService;

    @InjectView(R.id.balance_info)
    CustomTextView customBalanceInfo;
    @InjectView(R.id.remaining_balance_info)
    CustomTextView customRemainingBalanceInfo;
    @InjectView(R.id.fine_info)
    TextView fineInfo;
    @InjectView(R.id.fine_infoLabel)
    TextView fineInfoLabel;
    @InjectView(R.id.pay_fine_btn)
    Button payBtn;
    TextView remainingBalanceInfo;
    EditText payAmountTxt;
    TextView balanceInfo;

    @InjectView(R.id.pay_amount_text)
    CustomEditText customPayAmountTxt;

    @Inject
    FinancialService financialService;

    /**
     * -1 means no fine id was passed. onCreate uses it to disable payment, and goBack uses it to
     * decide whether to reopen the fine list.
     */
    private long selectedMemberFineId = -1;
    private boolean fromMemberExit;
    private boolean fromShareOut;
    /**
     * Loaded once in onCreate and changed by payFine. updateBalance and payFine both read its
     * balance, so they depend on a valid fine id having been supplied.
     */
    private MemberFine memberFine;

    private long memberNumber;
    private String memberName;

    @Inject
    private MeetingSummaryService meetingSummaryService;

    @Override
    public void onCreate(final Bundle savedInfo) {
        super.onCreate(savedInfo);
        setContentView(R.layout.fine_fee_pay);
        // The custom widgets wrap plain views, so the inner EditText and TextViews are looked up
        // by child id to read and write their text directly.
        payAmountTxt = (EditText)customPayAmountTxt.findViewById(R.id.customed_edittext);
        balanceInfo = (TextView)customBalanceInfo.findViewById(R.id.customRightText);
        remainingBalanceInfo = (TextView)customRemainingBalanceInfo.findViewById(R.id.customRightText);
        selectedMemberFineId = getIntent().getLongExtra(Extra.member_fine_id.name(), -1);
        memberNumber =  getIntent().getLongExtra(Extra.member_number.name(), 0);
        memberName = getIntent().getStringExtra(Extra.member_name.name());
        setActionBarTitle(Res.format(R.string.member_name, memberName, memberNumber));
        activity = this;
        fromMemberExit = getIntent().getBooleanExtra(Extra.from_member_exit.name(), false);
        fromShareOut = getIntent().getBooleanExtra(Extra.from_shareout.name(), false);
        // Without a fine id there is nothing to pay, so input is disabled and the pay button
        // hidden. memberFine stays null on this path.
        if(selectedMemberFineId == -1) {
            somethingWentWrong();
            payAmountTxt.setEnabled(false);
            payBtn.setVisibility(View.GONE);
        } else {
            memberFine = fineFeeService.getMemberFine(selectedMemberFineId);
            Locale lc = getBaseContext().getResources().getConfiguration().locale;
            String lang = lc.getLanguage();
            String feeDescription = memberFine.getDescription();
            // For a Kinyarwanda locale, the stored description is compared case-insensitively with
            // each standard fee/fine's English name and replaced by its Kinyarwanda name at the
            // first match. If nothing matches, the stored description is shown unchanged.
            if (lang.equalsIgnoreCase("rw")) {
                Set<Map.Entry<String, StandardFeeFineDesc>> entryset = FeeFineUtils.feeFineHhashMap().entrySet();
                Iterator<Map.Entry<String, StandardFeeFineDesc>> entryIterator = entryset.iterator();
                while (entryIterator.hasNext()) {
                    Map.Entry<String, StandardFeeFineDesc> ff = entryIterator.next();
                    StandardFeeFineDesc feeFine = ff.getValue();
                    if (memberFine.getDescription().equalsIgnoreCase(feeFine.getFeeEnglishName())) {
                        feeDescription = feeFine.getFeeKinyarwandaName();
                        break;
                    }
                }
            }
            fineInfoLabel.setText(Res.getBold(feeDescription));
            fineInfo.setText(Res.format(R.string.fmt_charged_on2, DateUtil.getDate(memberFine.getIssuedate()).toString()));
            balanceInfo.setText(memberFine.getBalance().toString());
            // Every edit of the amount runs updateBalance, so the remaining balance label follows
            // the typed value.
            payAmountTxt.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void afterTextChanged(Editable s) {
                    updateBalance();
                }
            });

            // Called once directly so the remaining balance is filled in before any typing.
            updateBalance();
        }

    }

    /**
     * Shows the balance minus the typed amount; an empty or unparsable field shows the full
     * balance. Example: balance 5000 and 2000 typed shows 3000, while 6000 typed shows 5000 and
     * puts an error on the field.
     */
    public void updateBalance() {
        Money payAmount = Parser.toMoney(payAmountTxt);
        if(payAmount == null) {
            remainingBalanceInfo.setText(memberFine.getBalance().toString());
        } else if(payAmount.isGreaterThan(memberFine.getBalance())) {
            remainingBalanceInfo.setText(memberFine.getBalance().toString());
            payAmountTxt.setError(getString(R.string.fill_in_paidamount));
        } else {

            remainingBalanceInfo.setText(memberFine.getBalance().substract(payAmount).toString());
        }
    }
    public void cancel(final View view) {
        goBack();
    }

    /**
     * Checks the amount the same way as updateBalance, but an empty amount also gets an error
     * here. The payment is applied in memory, then updateMemberFine persists it. The transaction
     * and meeting summary are written only if that update succeeds.
     */
    public void payFine(final View view) {
        Money payAmount = Parser.toMoney(payAmountTxt);
        if(payAmount == null) {
            remainingBalanceInfo.setText(memberFine.getBalance().toString());
            payAmountTxt.setError( getString( R.string.fill_in_amount ));
        } else if(payAmount.isGreaterThan(memberFine.getBalance())) {
            payAmountTxt.setError(getString(R.string.fill_in_paidamount));
        } else  if(payAmount.isGreaterThan(memberFine.getBalance())) {
            payAmountTxt.setError(getString(R.string.fill_in_paidamount));
        } else {
            memberFine.pay(payAmount, new Date());
            // Builds the description from the fine's description, the member number in parentheses
            // and the type name, e.g. "Late(12)FINE_PAYMENT".
            String description = memberFine.getDescription()+"("+memberFine.getMemberNumber()+")"+TransactionType.FINE_PAYMENT.name();
            if(!fineFeeService.updateMemberFine(memberFine)) {
                somethingWentWrong();
            } else {
                // The last argument links the transaction to this fine's id. Meeting, cycle and
                // group come from the active session getters inherited from ActivityBase.
                Transaction transaction = Transaction.createTransaction(0l,
                        payAmount, description, TransactionType.FINE_PAYMENT, true, Utils.getTime(),
                        getActiveMeetingId(), getActiveCycleNumber(), getGroupId(),
                        memberFine.getId());
                financialService.upsertTransaction(transaction);
                // When the active meeting has a summary, it is marked with the loan fund not
                // closed and saved.
                MeetingSummary meetingSummary = meetingSummaryService.getMeetingSummary(getGroupUUID(), getActiveCycleNumber(), getActiveMeetingId());
                if (meetingSummary != null) {
                    meetingSummary.setLoanFundClosed(false);
                    meetingSummaryService.saveMeeting(meetingSummary);
                }
                goBack();
            }
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * In the exiting-member flow, returns to the fine list with the member number, name and exit
     * flag so that list can show this member. Otherwise a valid fine id returns to the fine list
     * with the share-out flag, and a missing id simply closes this screen.
     */
    private void goBack() {
        if (fromMemberExit) {
            Intent intent = new Intent(FinePayActivity.this, FineListActivity.class);
            intent.putExtra(Extra.member_number.name(), memberNumber);
            intent.putExtra(Extra.member_name.name(), memberName);
            intent.putExtra(Extra.from_member_exit.name(), fromMemberExit);
            startActivity(intent);
            loadBack();
            finish();
            return;
        }
        if (selectedMemberFineId != -1) {
            Intent intent = new Intent(FinePayActivity.this, FineListActivity.class);
            intent.putExtra(Extra.from_shareout.name(), fromShareOut);
            startActivity(intent);
            loadBack();
            finish();
        } else {
            loadBack();
            finish();
        }
    }
}

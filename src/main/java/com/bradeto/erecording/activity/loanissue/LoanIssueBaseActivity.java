/*
 * Base screen for issuing a member's loan. onCreate inflates the loan layout, pulls out the inner
 * views of the compound widgets, and then loads several values into protected fields: the member's
 * current loan and its payment record, the group's loan rules, the next loan number, the member's
 * savings and the available loan fund. setChangeListeners attaches validation to the issue and
 * payment date fields. It also updates the remaining cash as the borrowed amount is edited and
 * then calls the subclass's getLoanAmounts to recalculate. Subclasses share all of this loaded
 * state through the protected fields.
 */
package com.bradeto.erecording.activity.loanissue;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.validation.CustomDateFieldValidator;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Contribution;
import com.bradeto.erecording.model.LoanIssueModel;
import com.bradeto.erecording.model.LoanPaymentModel;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.ContributionService;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.LoanIssueService;
import com.bradeto.erecording.service.LoanPaymentService;
import com.bradeto.erecording.service.MeetingService;
import com.bradeto.erecording.service.MeetingSummaryService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.service.WithdrawalService;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomDateField;
import com.bradeto.erecording.view.CustomEditText;
import com.bradeto.erecording.view.CustomTextView;

import roboguice.inject.InjectView;

/**
 * This abstract class extends the Activity class, implements the common initialization and behavior 
 * to the different extender types of loan process activities.
 * 
 */
public abstract class LoanIssueBaseActivity extends ActivityBase {
	
	protected static final int PERCENTAGE = 100;

	/**
	 * Compound widgets bound from the loan_issue_2 layout; each holds inner label and text views
	 * that initializeScreenComponents pulls out by fixed child ids.
	 */
	@InjectView(R.id.loan_amount_borrowed)
	protected CustomEditText amountBorrowed;

	@InjectView(R.id.current_cash_balance)
	protected CustomTextView cashbalance;

	@InjectView(R.id.loan_issue_date)
	protected CustomDateField loanIssueDate;

	@InjectView(R.id.total_interest_label)
	protected CustomTextView totalInterestlabel;

	@InjectView(R.id.total_interest_due)
	protected CustomTextView totalInterest;

	@InjectView(R.id.total_loan)
	protected CustomTextView totalAmount;

	@InjectView(R.id.outstanding_amount)
	protected CustomTextView oustandingAmount;

	@InjectView(R.id.loan_paymentdate)
	protected CustomDateField loanpaymentDate;

	@InjectView(R.id.loan_number)
	protected CustomTextView customLoanNumber;

	/**
	 * Inner views of the compound widgets above; they stay null until initializeScreenComponents
	 * has run.
	 */
	protected EditText amountBorrowedET;

	protected TextView cashbalanceAmountTV;

	protected TextView amountToBorrowedLabelTV;

	protected TextView totalInterestlabelTV;

	protected TextView totalInterestlabelRateTV;

	protected TextView totalInterestRightTV;

	protected TextView totalInterestLeftTV;

	protected TextView loanNumberTV;

	protected TextView oustandingAmountRightTV;

	protected TextView oustandingAmountLeftTV;

	protected TextView totalAmountRightTV;

	/**
	 * Services used by initialize to load the member's loan, contributions, loan rules and meeting
	 * statement for the active group, cycle and meeting.
	 */
	@Inject
	protected ConstitutionService conService;

	@Inject
	protected LoanIssueService loanIssueService;

	@Inject
	protected ContributionService contributionsService;

	@Inject
	protected LoanPaymentService loanPaymentService;

	@Inject
	protected WithdrawalService withdrawService;

	@Inject
	protected GroupService groupService;

	@Inject
	protected MemberService memberService;

	@Inject
	protected FinancialService financialService;

	@Inject
	protected MeetingService thisMeetingService;

	@Inject
	protected MeetingSummaryService meetingService;

	protected float interestRate;

	/**
	 * Both are set to empty models in initialize and replaced only when a stored loan, or its
	 * payment record, is found, so neither is null once initialize has run.
	 */
	protected LoanIssueModel originalLoanIssueModel;

	protected LoanPaymentModel originalLoanPaymentModel;

	protected long memberNumber;

	/**
	 * Loan number taken from LoanIssueService for the next loan in this group and cycle.
	 */
	protected long nextLoanNumber;

	protected Contribution memberContribution;

	/**
	 * Available loan fund of the active meeting; the typed amount is subtracted from it for
	 * display in cashbalanceAmountTV.
	 */
	protected Money curCashBalance = Money.create();

	/**
	 * Defaults to 1 and is overwritten in initialize with the maximum loan index from the group's
	 * loan rules.
	 */
	protected int loanIndex = 1;
	
	/**
	 * Stays at zero when the member has no contribution record for the active meeting.
	 */
	protected Money memberSavings = Money.create();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before initialize, because initializeScreenComponents looks up
		// inner views of widgets that belong to this layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_issue_2);
		initialize();
	}

	/**
	 * This method initializes all the members and calls the helper method to
	 * initialize UI components.
	 * 
	 */
	public void initialize() {
		initializeScreenComponents();
		originalLoanIssueModel = new LoanIssueModel();
		originalLoanPaymentModel = new LoanPaymentModel();
		// Looks up the member's loan in the active cycle of this group; when there is none, both
		// original models stay empty.
		LoanIssueModel loanIssue = loanIssueService.getLoanByMemberNumber(memberNumber, getGroupUUID().toString(), getActiveCycleNumber());
		if (loanIssue != null) {
			originalLoanIssueModel = loanIssue;
			// Reads the payment record tied to the found loan's number; a missing record leaves
			// the empty payment model in place.
			LoanPaymentModel loanPayment = loanPaymentService.getLoanPaymentDetail(memberNumber, getGroupUUID().toString(), getActiveCycleNumber(),
					originalLoanIssueModel.getLoanNumber(), 1L);
			if (loanPayment != null) {
				originalLoanPaymentModel = loanPayment;
			}
		}

		// The loan rules are fetched separately for each value; both the max loan index and the
		// interest rate come from the active cycle's rules.
		loanIndex = conService.getLoanRules(getGroupUUID().toString(), getActiveCycleNumber()).getMaxLoanIndex();
		interestRate = conService.getLoanRules(getGroupUUID().toString(), getActiveCycleNumber()).getInterestRate();
		nextLoanNumber = loanIssueService.getLoanNumber(getGroupUUID().toString(), getActiveCycleNumber());
		memberContribution = contributionsService.getContribution(memberNumber, getGroupUUID().toString(), getActiveCycleNumber(), getActiveMeetingId());
		if(memberContribution != null){
			memberSavings = memberContribution.getTotalDeposit();
		}
		// The cash shown and reduced while typing is the meeting statement's available loan fund.
		curCashBalance = financialService.getActiveMeetingStatement(getGroupUUID().toString(), getActiveCycleNumber(), getActiveMeetingId()).getAvailableLoanFund();
	}

	/**
	 * This method initializes all UI components.
	 * 
	 */
	public void initializeScreenComponents() {
		// amountBorrowed exposes an edit field and a label; the other widgets expose a left and a
		// right text view under shared child ids.
		amountBorrowedET = (EditText) amountBorrowed.findViewById(R.id.customed_edittext);
		amountToBorrowedLabelTV = (TextView) amountBorrowed.findViewById(R.id.customed_label);

		cashbalanceAmountTV = (TextView) cashbalance.findViewById(R.id.customRightText);

		totalInterestlabelTV = (TextView) totalInterestlabel.findViewById(R.id.customLeftText);
		totalInterestlabelRateTV = (TextView) totalInterestlabel.findViewById(R.id.customRightText);

		totalInterestRightTV = (TextView) totalInterest.findViewById(R.id.customRightText);
		totalInterestLeftTV = (TextView) totalInterest.findViewById(R.id.customLeftText);
		loanNumberTV = (TextView) customLoanNumber.findViewById(R.id.customRightText);

		oustandingAmountRightTV = (TextView) oustandingAmount.findViewById(R.id.customRightText);
		oustandingAmountLeftTV = (TextView) oustandingAmount.findViewById(R.id.customLeftText);

		totalAmountRightTV = (TextView) totalAmount.findViewById(R.id.customRightText);

	}

	/**
	 * This method sets the change listeners for different UI components.
	 * 
	 */
	public void setChangeListeners() {
		((EditText) loanIssueDate.findViewById(R.id.custom_date_field)).addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable editable) {
			}

			public void beforeTextChanged(CharSequence text, int start, int before, int count) {
			}

			// Revalidates the issue date on each text change and passes the validity and message,
			// built with the creation-date hint, to the field's own listener.
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				CustomDateFieldValidator.ValidationResult validationRst = CustomDateFieldValidator.validate(activity, loanIssueDate, true, true, false,
						R.string.creation_date_errorhint);
				loanIssueDate.getValidateDateListener().validateCustomDateField(validationRst.isValid(), validationRst.getMessage());
			}
		});

		((EditText) loanpaymentDate.findViewById(R.id.custom_date_field)).addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable editable) {
			}

			public void beforeTextChanged(CharSequence text, int start, int before, int count) {
			}

			// The payment date is checked against the issue date field, but only when the payment
			// date text changes; editing the issue date alone does not rerun this check.
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				CustomDateFieldValidator.ValidationResult validationRst = CustomDateFieldValidator.validateComparedDate(activity, true, loanpaymentDate,
						loanIssueDate, true, R.string.payment_date_errorhint);
				loanpaymentDate.getValidateDateListener().validateCustomDateField(validationRst.isValid(), validationRst.getMessage());
			}
		});

		// Must be registered after initializeScreenComponents, since amountBorrowedET is assigned
		// there.
		amountBorrowedET.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(final Editable arg0) {
				// Empty or unparseable input counts as 0; for example, with an available fund of
				// 500 and "120" typed, the cash label shows 380.
				double amount = Utils.parseDouble(amountBorrowedET.getText().toString(), 0); // zero
																					// is
																					// default
				cashbalanceAmountTV.setText(curCashBalance.substract(amount).toString());
				// Recalculation is left to the subclass and runs after every edit of the amount,
				// including when the field is cleared.
				getLoanAmounts();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}

	/**
	 * This abstract method calculates the loan amount.
	 * 
	 */
	public abstract void getLoanAmounts();
}

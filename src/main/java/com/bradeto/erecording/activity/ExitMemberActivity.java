/*
 * Handles a member leaving the group: it shows the member's savings, decides from the exit service
 * whether the exit is allowed, and saves it after the user confirms. The member number and name
 * come from the launching intent. Ticking the share-out box starts a background share-out
 * calculation. Its listener stores the result in memberShareOutModel and model, updates the
 * amounts, and may turn the share-out off when the loan fund is too small. Pressing exit validates
 * the form, then a confirmation dialog merges the form's current values into model and hands both
 * models to the exit service before returning to the exit list.
 */
package com.bradeto.erecording.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.SpinnerAdapter;
import com.bradeto.erecording.activity.validation.CustomDateFieldValidator;
import com.bradeto.erecording.finance.FinancialCycleStatement;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.AsynchAction;
import com.bradeto.erecording.model.MemberExitModel;
import com.bradeto.erecording.model.MemberExitReason;
import com.bradeto.erecording.model.MemberExitStatus;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.service.ContributionService;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.FineFeeService;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.IncomeExpenseService;
import com.bradeto.erecording.service.LoanIssueService;
import com.bradeto.erecording.service.LoanPaymentService;
import com.bradeto.erecording.service.MemberExitService;
import com.bradeto.erecording.tasks.AsyncTaskListener;
import com.bradeto.erecording.tasks.ShareOutAsynctask;
import com.bradeto.erecording.utilities.DateUtil;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomDateField;
import com.bradeto.erecording.view.CustomTextView;
import com.bradeto.erecording.view.CustomedLabelSpinner;

import java.util.Calendar;

import roboguice.inject.InjectView;

public class ExitMemberActivity extends ActivityBase {

	/**
	 * Assigned at the end of onCreate, after initializeScreen; the date watcher, the task and the
	 * listeners only read it when they run later.
	 */
	private Context activity;
	@Inject
	private FinancialService financialService;
	@Inject
	private FineFeeService fineFeeService;
	@Inject
	private ContributionService contributionService;
	@Inject
	private LoanPaymentService loanPaymentService;
	@Inject
	private LoanIssueService loanIssueService;
	@Inject
	private MemberExitService memberExitService;
	@Inject
	private IncomeExpenseService incomeExpenseService;
	@Inject
	private GroupService groupService;

	@InjectView(R.id.member_total_contribution)
	private CustomTextView customMemberContribution;
	@InjectView(R.id.exit_reason)
	private CustomedLabelSpinner customExitReasonSpinner;
	@InjectView(R.id.member_shareout)
	private CustomTextView customMemberShareOut;
	@InjectView(R.id.member_exit_date)
	private CustomDateField exitDate;
	@InjectView(R.id.exit_status)
	private TextView exitStatus;
	@InjectView(R.id.shareout_on_exit)
	private CheckBox shareoutOnExit;
	@InjectView(R.id.exit_member_btn)
	private Button exitBtn;

	private View invalidView;
	private TextView memberContribution;
	private TextView memberShareOut;
	private Spinner exitReasonSpinner;
	private long memberNumber;
	private Money memberSavings;
	private Dialog dialog;
	/**
	 * Starts false and is only read in the task listener, where true would go straight to
	 * exitMember instead of showing the share-out row.
	 */
	private boolean exitThisMember = false;
	/**
	 * Cached share-out result; non-null means the calculation has already run for the current tick
	 * of the share-out box.
	 */
	private MemberShareOutModel memberShareOutModel;
	/**
	 * Exit model built from the share-out result, or from the form at confirm time when no
	 * share-out was computed.
	 */
	private MemberExitModel model;
	private MemberExitStatus memberExitStatus;
	private String memberName;
	private FinancialCycleStatement financialCycleStatement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_member);
		initializeScreen();
		activity = this;
	}

	private void initializeScreen() {
		// A missing member number extra falls back to 0.
		memberNumber = getIntent().getLongExtra(Extra.member_number.name(), 0);
		memberName = getIntent().getStringExtra(Extra.member_name.name());

		memberContribution = (TextView) customMemberContribution.findViewById(R.id.customRightText);
		// The savings balance is shown at once, before any share-out is calculated; the task
		// result later replaces this text.
		memberSavings = contributionService.getMemberSavingsBalance(memberNumber, getGroupUUID(), getActiveCycleNumber());
		memberContribution.setText(memberSavings.toString());

		exitReasonSpinner = (Spinner) customExitReasonSpinner.findViewById(R.id.customed_spinner_spinner);
		memberShareOut = (TextView) customMemberShareOut.findViewById(R.id.customRightText);

		this.setActionBarTitle(Res.format(R.string.member_name, memberName, memberNumber));
		populateReasonsSpinner();
		setExitInitialConditions();

		EditText date_edit_text = (EditText) exitDate.findViewById(R.id.custom_date_field);
		date_edit_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				CustomDateFieldValidator.ValidationResult validationRst = CustomDateFieldValidator.validate(activity, exitDate, true, true, false, R.string.creation_date_errorhint);
				exitDate.getValidateDateListener().validateCustomDateField(validationRst.isValid(), validationRst.getMessage());
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	private void populateReasonsSpinner() {
		SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this, R.layout.custom_spinner_list, MemberExitReason.getAllNames());
		spinnerAdapter.setDropDownViewResource(R.layout.custom_spinner_list);
		exitReasonSpinner.setAdapter(spinnerAdapter);
	}

	/** This helps processing member dues prior to exit **/
	public void processMemberExitDues() {
		// Runs the share-out calculation for this member, meeting, group and active cycle on a
		// background task; the outcome arrives in syncTaskListener, not as a return value.
		ShareOutAsynctask shareOutAsynctask = new ShareOutAsynctask(syncTaskListener, activity, memberNumber, getActiveMeetingId(), getGroupUUID().toString(),
				getActiveCycleNumber(), false, Money.create(0), Money.create(0), false);
		shareOutAsynctask.execute(true);
	}

	/**
	 * Give member exit screen their initial conditions
	 */
	public void setExitInitialConditions() {
		// Only can_exit enables the exit button; every other status shows its message in
		// exitStatus and disables the button. failed_exception and failed share the generic
		// message.
		memberExitStatus = memberExitService.getMemberExitStatus(memberNumber, getGroupUUID().toString(), getActiveCycleNumber());
		String exitMessage = "";
		switch (memberExitStatus) {
		case can_exit:
			exitBtn.setEnabled(true);
			break;
		case already_exited:
			exitMessage = getString(R.string.member_already_exited);
			break;
		case both_fees_fine:
			exitMessage = this.getString(R.string.unpaid_loan_n_fees_exit_message);
			break;
		case failed_hasloan:
			exitMessage = this.getString(R.string.unpaid_loans_exit_message);
			break;
		case failed_hasfees:
			exitMessage = this.getString(R.string.unpaid_fees_exit_message);
			break;
		case failed_exception:
		case failed:
			exitMessage = this.getString(R.string.something_wrong_message);
			break;
		}
		if (memberExitStatus != MemberExitStatus.can_exit) {
			exitStatus.setVisibility(View.VISIBLE);
			exitStatus.setText(exitMessage);
			exitBtn.setEnabled(false);
		}
	}

	/**
	 * Routes clicks by view id; ids not listed are ignored.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shareout_on_exit:
			shareOutOnExit();
			break;
		case R.id.exit_member_btn:
			exitMember();
			break;
		case R.id.cancel_member_exit_btn:
			onCancelBtn();
			break;

		}
	}

	/**
	 * Clicking on shareout on exit needs member shareout breakdown for
	 * information purposes
	 */
	public void shareOutOnExit() {
		// Checking starts the calculation only when no cached result exists. Unchecking drops the
		// cache and hides the row, so checking again runs the task again.
		if (shareoutOnExit.isChecked()) {
			if (memberShareOutModel == null)
				processMemberExitDues();
		} else {
			memberShareOutModel = null;
			customMemberShareOut.setVisibility(View.GONE);
		}
	}

	/**
	 * helps in displaying member contribution and shareout information @see
	 * ExitMemberActivity.syncTaskListener
	 **/
	public void displayMemberDue() {
		// Called from the task listener right after model is set, so there the model branch is
		// taken and both amounts come from the computed exit model.
		boolean isShares = groupService.isShareBased(getGroupUUID().toString(), getActiveCycleNumber());
		if (model != null) {
			if (isShares) {
				memberContribution.setText(model.getContributions().toString());
				memberShareOut.setText(model.getShareoutAmount().toString());
			} else {
				memberContribution.setText(model.getContributions().toString());
				memberShareOut.setText(model.getShareoutAmount().toString());
			}
		} else {
			if (isShares) {
				memberContribution.setText(0);
				memberShareOut.setText(Res.format(R.string.member_exit_shareout_amount, 0));
			} else {
				memberContribution.setText(0);
				memberShareOut.setText(0);
			}
		}
	}

	private AsyncTaskListener syncTaskListener = new AsyncTaskListener() {
		@Override
		public void onExeptionEvent(Throwable e) {
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onAsyncTaskCompleted(Object result, AsynchAction asynchAction) {
			// A result is kept only if the box is still ticked, so a calculation that finishes
			// after the user unticked it is dropped. Exception results go to a toast instead.
			if (result instanceof MemberShareOutModel && shareoutOnExit.isChecked()) {
				memberShareOutModel = (MemberShareOutModel) result;
				if (memberShareOutModel != null) {
					MemberExitModel memberExitModel = createMemberExitModel();
					memberExitModel.setContributions(memberShareOutModel.getMemberSavings());
					memberExitModel.setShareoutAmount(memberShareOutModel.getMemberShareOutAmount());
					memberExitModel.setShareoutFactor(memberShareOutModel.getShareOutFactor());
					// The box is ticked here, so shareOut is true and futurePay starts false; the
					// confirm listener recomputes it from the final choice.
					memberShareOutModel.setFuturePay(!memberExitModel.getShareOut());
					model = memberExitModel;
					memberContribution.setText(model.getContributions().toString());
					memberShareOut.setText(model.getShareoutAmount().toString());

					financialCycleStatement = financialService.getActiveCycleStatement(getGroupUUID().toString(), getActiveCycleNumber());

					Money curcashbalance = financialCycleStatement.getAvailableLoanFund();
					// If the available loan fund cannot cover the share-out, the box is disabled
					// and unticked and the shortfall is shown. For example, a fund of 500 against
					// a share-out of 800 does this, and at confirm time shareOut becomes false and
					// futurePay true. The cached models stay set.
					if (curcashbalance.isSmallerThan(model.getShareoutAmount())) {
						shareoutOnExit.setEnabled(false);
						if (shareoutOnExit.isChecked())
							shareoutOnExit.setChecked(false);
						exitStatus.setText(Res.format(R.string.insufficient_loan_funds, curcashbalance));
						exitStatus.setVisibility(View.VISIBLE);
					}

					if (exitThisMember)
						exitMember();
					else {
						// at this point member has already asked for shareout
						customMemberShareOut.setVisibility(View.VISIBLE);
						displayMemberDue();
					}
				}
			} else if (result instanceof Exception) {
				Exception rst = (Exception) result;
				Toast.makeText(activity, rst.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Create a MemberExitModel instance from gui components with calculations
	 * not done but model processing is done when saving in the DB
	 * 
	 * @return the new member exit model
	 */

	public MemberExitModel createMemberExitModel() {
		MemberExitModel memberExitModel = new MemberExitModel();
		// The date goes through format-then-parse with FORMAT1, and the Calendar's milliseconds
		// are stored; the exit is always created as unpaid.
		Calendar dt = DateUtil.getCalender(DateUtil.getDateInFormat(exitDate, DateUtil.FORMAT1), DateUtil.FORMAT1);
		long date = dt.getTimeInMillis();
		memberExitModel.setPaid(false);
		memberExitModel.setDate(date);
		memberExitModel.setName(memberName);
		memberExitModel.setMemberNumber(memberNumber);
		// The spinner position indexes MemberExitReasonEnum.values(), so the names list given to
		// the spinner must be in the same order as the enum.
		String memberExitReason = MemberExitReason.MemberExitReasonEnum.values()[exitReasonSpinner.getSelectedItemPosition()].toString();
		memberExitModel.setExitReason(memberExitReason);
		memberExitModel.setGroupId(getGroupUUID().toString());
		memberExitModel.setMeetingId(getActiveMeetingId());
		memberExitModel.setShareOut(shareoutOnExit.isChecked());
		memberExitModel.setCycleNumber(getActiveCycleNumber());
		return memberExitModel;
	}

	/**
	 * dialog to confirm if to exit member
	 * */
	public Dialog exitMemberDialog() {
		View.OnClickListener proceed = new View.OnClickListener() {
			public void onClick(View v) {
				// With no computed share-out, the model is built from the form at confirm time.
				// Otherwise the computed model takes the form's reason, date and choice as they
				// stand now.
				MemberExitModel formModel = createMemberExitModel();
				if (model == null) {
					model = formModel;
				} else {
					model.setExitReason(formModel.getExitReason());
					model.setDate(formModel.getDate());
					model.setShareOut(formModel.getShareOut());
				}
				// When a share-out was computed, futurePay is the opposite of the final share-out
				// choice, so an unticked box marks the amount for later payment.
				if (memberShareOutModel != null) {
					memberShareOutModel.setFuturePay(!model.getShareOut());
				}
				// memberShareOutModel is null when no share-out was computed; after saving, the
				// screen goes back to the exit list before the dialog is dismissed.
				memberExitService.finalizeMemberExit(model, memberShareOutModel);
				goBack();
				dialog.dismiss();
			}
		};
		View.OnClickListener cancel = new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		dialog = Utils.showCustomModalAlertDialog(getString(R.string.exit_member_txt), getString(R.string.member_exit_warning), R.string.yes, proceed, R.string.no,
				cancel, false, activity);
		return dialog;
	}

	/**
	 * proceed to saving exit information in the DB
	 */
	public void exitMember() {
		boolean isValid = validateForm();
		if (isValid) {
			exitMemberDialog().show();
		} else {
			// Focus moves to the first view that failed. invalidView is then cleared, so the next
			// validation records its own first failure.
			invalidView.setFocusableInTouchMode(true);
			invalidView.setFocusable(true);
			invalidView.requestFocus();
			invalidView = null;
		}
	}

	private boolean validateForm() {
		boolean isValid = true;
		// invalidView keeps only the first failing view, checked in order: the exit status
		// message, then the exit date. Both checks still run, so the date error shows even when
		// the status already failed.
		if (memberExitStatus != MemberExitStatus.can_exit) {
			if (invalidView == null) {
				invalidView = exitStatus;
			}
			isValid = false;
		}
		CustomDateFieldValidator.ValidationResult validation = CustomDateFieldValidator.validate(this, exitDate, true, true, false, R.string.creation_date_errorhint);
		exitDate.getValidateDateListener().validateCustomDateField(validation.isValid(), validation.getMessage());
		if (!validation.isValid()) {
			if (invalidView == null) {
				invalidView = exitDate;
			}
			isValid = false;
		}
		return isValid;
	}

	/**
	 * Cancel behaves exactly like the back key.
	 */
	public void onCancelBtn() {
		this.onBackPressed();
	}

	/**
	 * Opens the member exit list, runs the base class's back transition and finishes, so the exit
	 * screen is not kept on the stack.
	 */
	public void goBack() {
		startActivity(new Intent(this, MemberExitList.class));
		loadBack();
		finish();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

}

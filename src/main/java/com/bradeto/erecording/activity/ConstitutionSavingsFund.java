/*
 * Lets a group enter its savings rules (share value, maximum shares, minimum saving, social and
 * other fund contributions) for the active cycle, loading stored rules into the form and saving or
 * updating them. onCreate pulls the inner text fields out of their wrappers, then loadActivityData
 * fills them and locks fields once the first meeting has passed. setShareValueChangeListener then
 * keeps share value and minimum saving mutually exclusive. saveActivityData either saves directly
 * or, when minimum saving or maximum shares change after the first meeting, raises a confirmation
 * dialog whose OK handler saves, queues an SMS about the change and moves on.
 */
package com.bradeto.erecording.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.model.Cycle;
import com.bradeto.erecording.model.SavingRules;
import com.bradeto.erecording.model.SmsConstitutionChange;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.CycleService;
import com.bradeto.erecording.service.MeetingService;
import com.bradeto.erecording.service.SmsNotificationService;
import com.bradeto.erecording.utilities.Parser;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomEditText;

import roboguice.inject.InjectView;

public class ConstitutionSavingsFund extends ConstitutionActivityBase {
	/**
	 * Inner text fields taken from the CustomEditText wrappers in onCreate; every value read or
	 * written goes through these, not the wrappers.
	 */
	private EditText etShareValue, etMaximumSharesSavings, etSocialFundContribution, etOtherFundContribution,
			etMinimumSaving;
	@InjectView(R.id.share_value)
	private CustomEditText shareValue;
	@InjectView(R.id.maximum_shares_savings)
	private CustomEditText maximumSharesSavings;
	@InjectView(R.id.social_fund_contribution)
	private CustomEditText socialFundContribution;
	@InjectView(R.id.other_fund_contribution)
	private CustomEditText otherFundContribution;
	@InjectView(R.id.minimum_savings)
	private CustomEditText minimumSaving;
	@InjectView(R.id.use_other_fund)
	private CheckBox useOtherFund;
	@InjectView(R.id.use_social_fund)
	private CheckBox useSocialFund;
	@InjectView(R.id.other_fund_view)
	private View otherFundView;
	@InjectView(R.id.minimum_saving_amount_view)
	private View minimumSavingAmounView;
	@InjectView(R.id.social_fund_view)
	private View socialFundView;
	@Inject
	private CycleService cycleService;
	private Cycle c;
	@Inject
	private MeetingService meetingService;
	@Inject
	private SmsNotificationService smsNotificationService;

	private SavingRules savingRules;
	/**
	 * Edit count to store with the next save: the stored count, plus one when minimum saving or
	 * maximum shares changed after the first meeting.
	 */
	private int minSavingEditCount;
	/**
	 * Stored edit count as loaded; a value of 2 disables the minimum saving field.
	 */
	private int minimumSavingsEditCounts;
	/**
	 * Result of the update made from the confirmation dialog; the cancel handler resets it to
	 * false.
	 */
	private boolean saveStatus;

	@Inject
	private ConstitutionService constitutionService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.constitution_savings_fund_2);
		setActionBarTitle(R.string.saving_fund_header);
		// These lookups must come before loadActivityData, which writes into the fields.
		etShareValue = (EditText) shareValue.findViewById(R.id.customed_edittext);
		etShareValue.requestFocus();
		etMaximumSharesSavings = (EditText) maximumSharesSavings.findViewById(R.id.customed_edittext);
		etSocialFundContribution = (EditText) socialFundContribution.findViewById(R.id.customed_edittext);
		etOtherFundContribution = (EditText) otherFundContribution.findViewById(R.id.customed_edittext);
		etMinimumSaving = (EditText) minimumSaving.findViewById(R.id.customed_edittext);
		loadActivityData();
		// Registered after loading so its initial check sees the loaded share value.
		setShareValueChangeListener();
	}

	/**
	 * Moves on only when saveActivityData returns true; in the dialog path it returns false and
	 * the dialog's OK handler does the navigation.
	 */
	public void continueStep2(View view) {
		boolean success = saveActivityData();
		if (success) {
			startActivity(new Intent(activity, ConstitutionLoaninterestActivity.class));
			loadForward();
			finish();
		}
	}

	public void gotoOverview(View view) {
		if (!readOnly) {
			abortPrompt().show();
		} else {
			startActivity(new Intent(this, DashBoardActivity.class));
		}
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, DashBoardActivity.class));
		loadForward();
		finish();
	}

	public boolean saveActivityData() {
		boolean success = false;
		boolean editedMinimumSavings = false;
		if (readOnly) {
			success = true;
		} else {
			// The open cycle supplies the cycle number for the new rules in both branches below.
			c = cycleService.getOpenCycle(getGroupUUID().toString());
			minSavingEditCount = 0;

			// With no stored rules the count stays 0, nothing counts as edited, and no dialog
			// appears.
			if (savingRules != null) {
				minSavingEditCount = savingRules.getMinSavingEditCount();

				// Blank fields parse as 0.0, so clearing a stored value counts as a change.
				if ((!savingRules.getMinSaving().equals(Parser.toMoney(etMinimumSaving, 0.0)))
						|| !savingRules.getMaxShares().equals(Parser.toMoney(etMaximumSharesSavings, 0.0))) {
					// Changes made before or at the first meeting are free and don't raise the
					// count.
					if (!meetingService.isfirstMeeting()) {
						minSavingEditCount++;
						editedMinimumSavings = true;
					}

				}

			}
			// Example: stored count 1, minimum saving changed after the first meeting, so the
			// count becomes 2 and the dialog message shows 2; once saved, reloading disables the
			// minimum saving field.
			if (editedMinimumSavings) {

				DialogInterface.OnClickListener proceed = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Rules are rebuilt from the fields as they stand when OK is pressed.
						SavingRules newSavingRules = SavingRules.getNew(c.getCycleNumber(), getGroupUUID().toString(),
								Parser.toMoney(etShareValue, 0.0), Parser.toMoney(etMaximumSharesSavings, 0.0),
								Parser.toMoney(etSocialFundContribution, 0.0), Parser.toMoney(etOtherFundContribution, 0.0),
								Parser.toMoney(etMinimumSaving, 0.0), minSavingEditCount);

						if (newSavingRules != null) {
							saveStatus = constitutionService.UpdateSavingRules(newSavingRules);
							if (saveStatus) {
								if (!meetingService.isfirstMeeting()) {
									// Send notification
									if (savingRules != null) {
										// The change is queued only when the stored count differs
										// from the new one, with the old and new minimum saving as
										// doubles.
										if (savingRules.getMinSavingEditCount() != newSavingRules
												.getMinSavingEditCount()) {
											SmsConstitutionChange smsConstitutionChange = new SmsConstitutionChange();

											smsConstitutionChange.setMinimumSavingsOld(savingRules.getMinSaving()
													.doubleValue());
											smsConstitutionChange.setMinimumSavingsNew(newSavingRules.getMinSaving()
													.doubleValue());

											smsNotificationService.storeSmsConstitutionChange(getGroupUUID(),
													smsConstitutionChange);
										}
									}
								}

								// In the dialog path, navigation happens only here, after a
								// successful update.
								startActivity(new Intent(activity, ConstitutionLoaninterestActivity.class));
								loadForward();
								finish();
							}
						}

					}
				};

				DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel saves nothing and leaves the user on this screen.
						saveStatus = false;
						dialog.dismiss();
					}
				};
				Utils.showModalDialog(getString(R.string.notify_minimum_saving_edit_title),
						String.format(getString(R.string.notify_minimum_saving_edit_message), minSavingEditCount), null,
						getString(R.string.ok), proceed, getString(R.string.cancel), cancel, this);
			} else {
				// No counted edit: the rules are saved at once, with the edit count unchanged.
				SavingRules sRules = SavingRules.getNew(c.getCycleNumber(), getGroupUUID().toString(),
						Parser.toMoney(etShareValue, 0.0), Parser.toMoney(etMaximumSharesSavings, 0.0),
						Parser.toMoney(etSocialFundContribution, 0.0), Parser.toMoney(etOtherFundContribution, 0.0),
						Parser.toMoney(etMinimumSaving, 0.0), minSavingEditCount);

				if (sRules != null) {
					// editMode is set by loadActivityData when rules already exist, so they are
					// updated rather than inserted.
					if (editMode) {
						success = constitutionService.UpdateSavingRules(sRules);
						// The session flags record whether each fund has a contribution above
						// zero.
						ErApplication.session().setUseSocialFund(sRules.getSocialFundContribution().aboveZero());
						ErApplication.session().setUseOtherFund(sRules.getOtherFundContribution().aboveZero());
					} else {
						success = constitutionService.saveSavingRules(sRules);
						ErApplication.session().setUseSocialFund(sRules.getSocialFundContribution().aboveZero());
						ErApplication.session().setUseOtherFund(sRules.getOtherFundContribution().aboveZero());
					}
				}
			}

		}

		// Stays false when the confirmation dialog was shown, since that save finishes
		// asynchronously.
		return success;
	}

	/**
	 * Returns true and enters edit mode only when rules exist for this group and active cycle.
	 */
	public boolean loadActivityData() {
		savingRules = constitutionService.getSavingRules(getGroupUUID().toString(), getActiveCycleNumber());
		if (savingRules != null) {
			editMode = true;
			// Zero amounts are shown as blank fields rather than "0".
			if (savingRules.getShareValue().isZero()) {
				etShareValue.setText("");
			} else {
				etShareValue.setText(String.valueOf(savingRules.getShareValue()));
			}

			if (savingRules.getMaxShares().isZero()) {
				etMaximumSharesSavings.setText("");
			} else {
				etMaximumSharesSavings.setText(String.valueOf(savingRules.getMaxShares()));
			}

			if (savingRules.getMinSaving().isZero()) {
				etMinimumSaving.setText("");
			} else {
				etMinimumSaving.setText(savingRules.getMinSaving().toString());
			}
			if (savingRules.getSocialFundContribution().isZero()) {
				etSocialFundContribution.setText("");
			} else {
				etSocialFundContribution.setText(savingRules.getSocialFundContribution().toString());
			}
			if (savingRules.getOtherFundContribution().isZero()) {
				etOtherFundContribution.setText("");
			} else {
				etOtherFundContribution.setText(savingRules.getOtherFundContribution().toString());
			}

			minimumSavingsEditCounts = savingRules.getMinSavingEditCount();
			// A second counted edit locks the minimum saving field.
			if (minimumSavingsEditCounts == 2) {
				etMinimumSaving.setEnabled(false);
			}
			// The fund checks fetch the rules from the service again instead of using savingRules.
			if (constitutionService.getSavingRules(getGroupUUID().toString(), getActiveCycleNumber())
					.getSocialFundContribution().aboveZero()) {
				useSocialFund.setChecked(true);
				socialFundView.setVisibility(View.VISIBLE);
			}
			if (constitutionService.getSavingRules(getGroupUUID().toString(), getActiveCycleNumber())
					.getOtherFundContribution().aboveZero()) {
				useOtherFund.setChecked(true);
				otherFundView.setVisibility(View.VISIBLE);
			}
			// After the first meeting every field except minimum saving is locked; minimum saving
			// stays editable until its edit count reaches 2.
			if (!meetingService.isfirstMeeting()) {
				shareValue.setEnabled(false);
				socialFundContribution.setEnabled(false);
				otherFundContribution.setEnabled(false);
				useSocialFund.setEnabled(false);
				socialFundView.setEnabled(false);
				useOtherFund.setEnabled(false);
				otherFundView.setEnabled(false);
				maximumSharesSavings.setEnabled(false);
			}
			return true;
		}
		return false;
	}

	/**
	 * Each checkbox toggles its fund section; hiding a section clears its amount, so it saves as 0
	 * and the session flag for that fund becomes false.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.use_social_fund:
			if (socialFundView.getVisibility() == View.VISIBLE) {
				etSocialFundContribution.setText("");
				socialFundView.setVisibility(View.GONE);
				break;
			}
			socialFundView.setVisibility(View.VISIBLE);
			break;
		case R.id.use_other_fund:
			if (otherFundView.getVisibility() == View.VISIBLE) {
				etOtherFundContribution.setText("");
				otherFundView.setVisibility(View.GONE);
				break;
			}
			otherFundView.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void clearConstitution() {
		// Deletes only a constitution started on this screen; stored rules (edit mode) are kept.
		if (!editMode) {
			Cycle cycle = cycleService.getOpenCycle(getGroupUUID().toString());
			constitutionService.DeleteConstitution(cycle.getCycleNumber(), getGroupUUID().toString());
		}

	}

	/**
	 * Shows the minimum saving notice in the base class's dialog field; both buttons only dismiss
	 * it.
	 */
	public Dialog notifyAlertDialog() {
		View.OnClickListener proceed = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};

		View.OnClickListener cancel = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		dialog = Utils.showCustomModalAlertDialog(getString(R.string.notify_minimum_saving_edit_title),
				getString(R.string.notify_minimum_saving_edit_message), R.string.ok, proceed, R.string.cancel, cancel,
				true, activity);
		return dialog;

	}

	public void setShareValueChangeListener() {
		// Applies the afterTextChanged rule once to the current text; since this runs after
		// loadActivityData, a loaded minimum saving is cleared whenever a share value was loaded
		// too.
		if (etShareValue.getText().toString() != "" && !etShareValue.getText().toString().equals("")) {
			etMinimumSaving.setText("");
			minimumSavingAmounView.setVisibility(View.GONE);
		} else {
			minimumSavingAmounView.setVisibility(View.VISIBLE);
		}
		etShareValue.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any share value text hides and clears minimum saving, so the two are never saved
				// together; empty text shows the minimum saving field again.
				if (etShareValue.getText().length() > 0) {

					etMinimumSaving.setText("");
					minimumSavingAmounView.setVisibility(View.GONE);

				} else {

					minimumSavingAmounView.setVisibility(View.VISIBLE);
				}
			}
		});

	}

}

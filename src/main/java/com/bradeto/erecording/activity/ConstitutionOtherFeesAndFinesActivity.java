/*
 * Shows the group's non-standard fees and fines for the active cycle as editable rows, then writes
 * the user's changes back. loadActivityData fetches the cycle's fees, keeps those whose
 * description matches no standard fee name, and builds one row per fee. The first row goes into
 * the fixed init section and later rows into a placeholder that the first row's setup locates.
 * Each row's views are tagged with a field prefix plus a row index, and multivalueFieldIndexes
 * records which indexes are live so parseValues can find them again. saveFee then deletes dropped
 * fees, saves new ones and updates changed ones, skipping deletion of any fee with outstanding
 * fines.
 */
package com.bradeto.erecording.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.model.Fee;
import com.bradeto.erecording.model.StandardFeeFineDesc;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.FineFeeService;
import com.bradeto.erecording.utilities.FeeFineUtils;
import com.bradeto.erecording.utilities.Parser;
import com.bradeto.erecording.utilities.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ConstitutionOtherFeesAndFinesActivity extends
		ConstitutionActivityBase {

	@Inject
	private ConstitutionService constitutionService;
	@Inject
	private FineFeeService fineFeeService;
	/**
	 * Filled by prepopulateExisting from getFees.
	 */
	private Set<Fee> fees;
	private Dialog deleteFeeWarningDialog;

	/**
	 * Captured once in onCreate and used for loading and for saving new fees; other calls ask
	 * getActiveCycleNumber again.
	 */
	private long cycleNumber = 0;
	private LinearLayout feeSectionInitLayout;
	private LinearLayout feeTargetPlaceHolder;
	/**
	 * Index of the most recently added row, starting at R.id.MULTIVALUE_INIT_ID and growing by
	 * INCREMENTAL_FACTOR for each appended row.
	 */
	private int currentMultiValueFieldId;
	/**
	 * Maps each field tag prefix to the set of live row indexes. Insertion order matters: the
	 * amount key is added first, and getMultiValueSectionsCount reads the first key.
	 */
	private LinkedHashMap<String, Set<Integer>> multivalueFieldIndexes = new LinkedHashMap<String, Set<Integer>>();
	private static final int INCREMENTAL_FACTOR = 10;
	/**
	 * Stored fees whose description matched no standard fee name; saveFee compares the edited rows
	 * against this list.
	 */
	private ArrayList<Fee> nonStandardFees;
	/**
	 * Result of the last parseValues run, read by saveFee.
	 */
	private boolean isValid = true;

	/**
	 * The init row's indexes must be registered before loadActivityData builds rows, and the
	 * warning dialog must exist before any remove button can be pressed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fees_and_fines);
		setActionBarTitle(R.string.other_fees_header);
		activity = this;
		cycleNumber = getActiveCycleNumber();
		currentMultiValueFieldId = R.id.MULTIVALUE_INIT_ID;
		addGroupedMultivalueItems(R.id.MULTIVALUE_INIT_ID);
		deleteFeeAlertDialog();
		loadActivityData();
	}

	/**
	 * Registers one row index under all three field keys, so every live row has an amount, a
	 * description and an id entry.
	 */
	private void addGroupedMultivalueItems(int fieldId) {
		addMultivalueItem(FeeFinesTags.feeFineAmount, fieldId);
		addMultivalueItem(FeeFinesTags.feeFineDescription, fieldId);
		addMultivalueItem(FeeFinesTags.feeFineId, fieldId);
	}

	/**
	 * A duplicate index is absorbed by the set, so registering the init index twice still counts
	 * as one row.
	 */
	private void addMultivalueItem(String key, int value) {
		if (multivalueFieldIndexes.containsKey(key)) {
			multivalueFieldIndexes.get(key).add(value);
		} else {
			HashSet<Integer> intSet = new HashSet<Integer>();
			intSet.add(value);
			multivalueFieldIndexes.put(key, intSet);
		}
	}

	@Override
	protected int getOptionsMenuId() {
		return R.menu.add_other_fines;
	}

	/**
	 * The parent handler still runs after a new row is added, and the click is always reported as
	 * handled.
	 */
	@Override
	public boolean processMenuClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.add_other_fine: {
			createNewFeeFineMultivalue(null);
			break;
		}

		default: {
			break;
		}
		}
		super.processMenuClick(item);
		return true;
	}

	/**
	 * Rebuilds the fixed first row, filled from fee or left blank when fee is null. It does not
	 * register the init index itself; onCreate and the remove handlers do that. It sets
	 * feeTargetPlaceHolder, which createNewFeeFineMultivalue needs, so it must run before any row
	 * is appended.
	 */
	private void prepareFeeFineMultivalueField(Fee fee) {
		feeSectionInitLayout = (LinearLayout) findViewById(R.id.feeSectionInit);
		((LinearLayout) feeSectionInitLayout.findViewById(R.id.multivalueSectionInit))
				.removeAllViews();
		LinearLayout newMultivalueSection = getNewMultivalueSection();
		View btnRemoveNew = (View) newMultivalueSection
				.findViewById(R.id.btnRemoveNew);
		btnRemoveNew.setTag(FeeFinesTags.feeFineTagId
				+ String.valueOf(R.id.MULTIVALUE_INIT_ID));

		EditText feeDescriptionEditText = (EditText) newMultivalueSection
				.findViewById(R.id.txt_feedescription);
		feeDescriptionEditText.setTag(FeeFinesTags.feeFineDescription
				+ String.valueOf(R.id.MULTIVALUE_INIT_ID));

		EditText feeFeeIdEditText = (EditText) newMultivalueSection
				.findViewById(R.id.txt_fee_id);
		feeFeeIdEditText.setTag(FeeFinesTags.feeFineId
				+ String.valueOf(R.id.MULTIVALUE_INIT_ID));

		EditText feeAmountEditText = (EditText) newMultivalueSection
				.findViewById(R.id.txt_feeamount);
		feeAmountEditText.setTag(FeeFinesTags.feeFineAmount
				+ String.valueOf(R.id.MULTIVALUE_INIT_ID));

		Button removeBtn = (Button) feeSectionInitLayout
				.findViewById(R.id.btnRemoveNew);
		removeBtn.setTag(FeeFinesTags.feeFineTagId
				+ String.valueOf(R.id.MULTIVALUE_INIT_ID));

		// The description is attached to the remove button only for stored fees; the remove
		// handler uses it to check for outstanding fines.
		if (fee != null) {
			removeBtn.setTag(R.id.MULTIVALUE_DESC_ID, fee.getDescription());
			btnRemoveNew.setTag(R.id.MULTIVALUE_DESC_ID, fee.getDescription());
			feeFeeIdEditText.setText(String.valueOf(fee.getId()));
			feeDescriptionEditText.setText(fee.getDescription());
			String ammount = "";
			// A zero or negative amount is shown as an empty field rather than as its value.
			if (fee.getAmount().aboveZero())
				ammount = fee.getAmount().toString();

			feeAmountEditText.setText(ammount);
		} else {
			removeBtn.setVisibility(View.GONE);
		}
		((LinearLayout) feeSectionInitLayout.findViewById(R.id.multivalueSectionInit))
				.addView(newMultivalueSection);
		removeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tags have the form "id." plus the index, so getSubString returns the index, for
				// example "id.250" gives "250".
				String string = v.getTag().toString();
				Integer currentmvtagId = Integer.valueOf(getSubString(string,
						"."));
				Object desc = v.getTag(R.id.MULTIVALUE_DESC_ID);
				// A stored fee that still has outstanding fines under this description in the
				// group and active cycle cannot be removed; the dialog is shown and nothing
				// changes.
				if (desc != null) {
					String fineDesc = desc.toString();
					String group = getGroupUUID().toString();
					long actCycleNumber = getActiveCycleNumber();
					boolean isOutstanding = fineFeeService
							.isOutstandingFineFeesByDescription(group,
									actCycleNumber, fineDesc);
					if (isOutstanding) {
						deleteFeeWarningDialog.show();
						return;
					}
				}
				if (string.contains(FeeFinesTags.feeFineTagId)) {
					removeMultivalueItem(FeeFinesTags.feeFineId,
							currentmvtagId);
					removeMultivalueItem(FeeFinesTags.feeFineDescription,
							currentmvtagId);
					removeMultivalueItem(FeeFinesTags.feeFineAmount,
							currentmvtagId);
				}
				((LinearLayout) feeSectionInitLayout
						.findViewById(R.id.multivalueSectionInit)).removeAllViews();
				// When no rows remain, a blank init row is rebuilt and its index re-registered, so
				// the form always keeps at least one row.
				if (getMultiValueSectionsCount() == 0) {
					prepareFeeFineMultivalueField(null);
					addGroupedMultivalueItems(R.id.MULTIVALUE_INIT_ID);
				} else
					removeBtn.setVisibility(View.GONE);
			}
		});
		feeTargetPlaceHolder = (LinearLayout) feeSectionInitLayout
				.findViewById(R.id.multivalueSectionTarget);

	}

	/**
	 * Inflates a row container, puts a fee section inside it and wires its remove button. The
	 * remove handler checks for outstanding fines in the same way as the init row's handler,
	 * unregisters the row's index and detaches the container from its parent. Callers set the view
	 * tags afterwards.
	 */
	private LinearLayout getNewMultivalueSection() {
		final LinearLayout newSectionLayout = (LinearLayout) activity
				.getLayoutInflater().inflate(R.layout.form_multivalue_section_new,
						null);
		RelativeLayout feeLayoutTemplate = (RelativeLayout) activity
				.getLayoutInflater()
				.inflate(R.layout.form_fees_and_fines_section, null);

		View btnRemoveNew = (View) newSectionLayout.findViewById(R.id.btnRemoveNew);
		btnRemoveNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String string = v.getTag().toString();
				Integer currentmvtagId = Integer.valueOf(getSubString(string,
						"."));
				Object desc = v.getTag(R.id.MULTIVALUE_DESC_ID);
				if (desc != null) {
					String fineDesc = desc.toString();

					String group = getGroupUUID().toString();
					long actCycleNumber = getActiveCycleNumber();
					boolean isOutstanding = fineFeeService
							.isOutstandingFineFeesByDescription(group,
									actCycleNumber, fineDesc);
					if (isOutstanding) {
						deleteFeeWarningDialog.show();
						return;
					}
				}
				if (string.contains(FeeFinesTags.feeFineTagId)) {
					removeMultivalueItem(FeeFinesTags.feeFineId,
							currentmvtagId);
					removeMultivalueItem(FeeFinesTags.feeFineDescription,
							currentmvtagId);
					removeMultivalueItem(FeeFinesTags.feeFineAmount,
							currentmvtagId);
				}
				((LinearLayout) newSectionLayout.getParent())
						.removeView(newSectionLayout);
				if (getMultiValueSectionsCount() == 0) {
					prepareFeeFineMultivalueField(null);
					addGroupedMultivalueItems(R.id.MULTIVALUE_INIT_ID);
				}
			}
		});

		((LinearLayout) newSectionLayout
				.findViewById(R.id.multivalueSectionNew)).addView(feeLayoutTemplate);
		return newSectionLayout;
	}

	/**
	 * Appends a row under the next index: with an init index of N, the first appended row uses N +
	 * 10, the next N + 20. Unlike the init row, the amount is shown even when it is zero.
	 */
	private void createNewFeeFineMultivalue(Fee fee) {
		currentMultiValueFieldId += INCREMENTAL_FACTOR;
		final LinearLayout newMultivalueSection = getNewMultivalueSection();

		View btnRemoveNew = (View) newMultivalueSection.findViewById(R.id.btnRemoveNew);
		btnRemoveNew.setTag(FeeFinesTags.feeFineTagId
				+ String.valueOf(currentMultiValueFieldId));

		EditText feeDescriptionEditText = (EditText) newMultivalueSection
				.findViewById(R.id.txt_feedescription);
		feeDescriptionEditText.setTag(FeeFinesTags.feeFineDescription
				+ String.valueOf(currentMultiValueFieldId));

		EditText feeFeeIdEditText = (EditText) newMultivalueSection
				.findViewById(R.id.txt_fee_id);
		feeFeeIdEditText.setTag(FeeFinesTags.feeFineId
				+ String.valueOf(currentMultiValueFieldId));

		EditText feeAmountEditText = (EditText) newMultivalueSection
				.findViewById(R.id.txt_feeamount);
		feeAmountEditText.setTag(FeeFinesTags.feeFineAmount
				+ String.valueOf(currentMultiValueFieldId));

		if (fee != null) {
			feeFeeIdEditText.setText(String.valueOf(fee.getId()));
			feeDescriptionEditText.setText(fee.getDescription());
			feeAmountEditText.setText(fee.getAmount().toString());
			btnRemoveNew.setTag(R.id.MULTIVALUE_DESC_ID, fee.getDescription());
		}
		feeTargetPlaceHolder.addView(newMultivalueSection);
		// Registering the index lets parseValues and getMultiValueSectionsCount see the new row.
		addGroupedMultivalueItems(currentMultiValueFieldId);

	}

	/**
	 * Returns everything after the first occurrence of character; if the character is absent,
	 * indexOf gives -1 and the whole string comes back.
	 */
	public static String getSubString(String string, String character) {
		return string.substring(string.indexOf(character) + 1);
	}

	/**
	 * Tag prefixes; each view's tag is the prefix followed by its row index. The short "id."
	 * prefix lets getSubString take the index straight after the first dot.
	 */
	private static class FeeFinesTags {
		public static final String feeFineId = "fee.fine.id.";
		public static final String feeFineTagId = "id.";
		public static final String feeFineDescription = "fee.fine.description.";
		public static final String feeFineAmount = "fee.fine.amount.";
	}

	private void removeMultivalueItem(String key, int value) {
		if (multivalueFieldIndexes.containsKey(key))
			multivalueFieldIndexes.get(key).remove(value);
	}

	/**
	 * Builds Fee objects from the live rows. Only description keys produce fees; the amount and id
	 * fields of the same row are looked up by tag. A row is valid with a non-empty description and
	 * a non-zero numeric amount. A single fully blank row is accepted and yields no fee, so saving
	 * it deletes every removable stored fee.
	 */
	private Set<Fee> parseValues() {
		isValid = true;
		Set<Fee> fees = new HashSet<Fee>();
		RelativeLayout relativeLayout = (RelativeLayout) activity
				.findViewById(R.id.new_fine_fee_rl);
		Iterator<Map.Entry<String, Set<Integer>>> entries = multivalueFieldIndexes
				.entrySet().iterator();
		// Read once before the loop; the single-row leniency below depends on it.
		int sectionCount = getMultiValueSectionsCount();
		while (entries.hasNext()) {
			Map.Entry<String, Set<Integer>> entry = entries.next();
			String key = entry.getKey();
			Iterator<Integer> iterator = entry.getValue().iterator();
			while (iterator.hasNext()) {
				// Recreated for each index, so its size counts this row's failures: 0, 1 or 2.
				ArrayList<Boolean> invalidRequired = new ArrayList<Boolean>();
				Integer index = iterator.next();

				String currentTag = key.concat(String.valueOf(index));
				View view = relativeLayout.findViewWithTag(currentTag);

				String feeAmountTag = FeeFinesTags.feeFineAmount
						+ String.valueOf(index);

				String feeIdTag = FeeFinesTags.feeFineId
						+ String.valueOf(index);
				if (currentTag.contains(FeeFinesTags.feeFineDescription)
						&& view != null) {
					Fee fee = new Fee();
					EditText feeDesciptionEditText = (EditText) view;
					EditText feeAmountEditText = (EditText) relativeLayout
							.findViewWithTag(feeAmountTag);
					EditText feeFeeIdTextEditText = (EditText) relativeLayout
							.findViewWithTag(feeIdTag);
					Editable feeDescription = feeDesciptionEditText.getText();
					Editable feeAmount = feeAmountEditText.getText();
					Editable feeId = feeFeeIdTextEditText.getText();
					if (feeDescription != null
							&& !TextUtils.isEmpty(feeDescription))
						fee.setDescription(feeDescription.toString());
					else {
						// A single blank section is not flagged as an error
						if (sectionCount != 1
								|| sectionCount == 1 && !TextUtils
										.isEmpty(feeAmount)) {
							feeDesciptionEditText
									.setError(getString(R.string.required_field));
							feeDesciptionEditText.setHint(getString(R.string.required_field));
						}
						invalidRequired.add(false);
					}
					if (feeAmount != null 
							&& !TextUtils.isEmpty(feeAmount) && isNonZeroAmount(feeAmount.toString())) {
						fee.setAmount(Parser.toMoney(feeAmountEditText));
						// A blank id field means a new fee; id 0 tells saveFee to insert rather
						// than update.
						if (TextUtils.isEmpty(feeId))
							fee.setId(0L);
						else
							fee.setId(Long.valueOf(feeId.toString()));
					} else {
						// For example, one row with "Late fee" and a blank amount marks the amount
						// in error and leaves isValid false; two rows both blank mark all four
						// fields.
						if (sectionCount != 1
								|| sectionCount == 1 && !TextUtils
										.isEmpty(feeDescription)) {
							feeAmountEditText
									.setError(getString(R.string.required_field));
							feeAmountEditText.setHint(getString(R.string.required_field));
						}
						invalidRequired.add(false);
					}
					if (invalidRequired.size() == 0) {
						fee.setGroupID(getGroupUUID().toString());
						fee.setCycleNumber(getActiveCycleNumber());
						fee.setApplicable(true);
						fees.add(fee);
					} else {
						// Only a single row with both fields missing counts as valid; any other
						// failure blocks the save.
						if (invalidRequired.size() == 2 && sectionCount == 1)
							isValid = true;
						else
							isValid = false;
					}
				}
			}
		}
		return fees;
	}

	/**
	 * "0" and "0.00" give false, "12.5" gives true, and text that is not a number such as "abc"
	 * gives false through the caught exception.
	 */
	private static boolean isNonZeroAmount(String text) {
		try {
			return Double.parseDouble(text) != 0.00;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Counts rows as the size of the first key's index set, which is the amount key. It relies on
	 * onCreate having registered the keys; removing rows empties the sets but never removes the
	 * keys.
	 */
	public int getMultiValueSectionsCount() {
		Set<String> fieldTags = multivalueFieldIndexes.keySet();
		Object[] obj = fieldTags.toArray();
		Set<Integer> sectionIndexes = multivalueFieldIndexes.get(obj[0]);
		return sectionIndexes.size();
	}

	/**
	 * Resets the row counter before building, then lays out the first fee in the init row and the
	 * rest as appended rows. With no fees, a blank init row is shown instead.
	 */
	private void prepopulateExisting() {
		fees = getFees();
		if (fees != null) {
			currentMultiValueFieldId = R.id.MULTIVALUE_INIT_ID;
			// Rows appear in the set's iteration order, which need not match the load order.
			ArrayList<Fee> feesArraylist = toListCollection(fees, Fee.class);
			for (int count = 0; count < feesArraylist.size(); count++) {
				if (count == 0)
					prepareFeeFineMultivalueField(feesArraylist.get(count));
				else
					createNewFeeFineMultivalue(feesArraylist.get(count));
			}
			if (fees.size() == 0)
				prepareFeeFineMultivalueField(null);
		}

	}

	public static <E> ArrayList<E> toListCollection(Set<E> a, Class<E> clazz) {
		ArrayList<E> resultArray = new ArrayList<E>();
		Iterator<E> iterator = a.iterator();
		while (iterator.hasNext()) {
			E next = iterator.next();
			resultArray.add(next);
		}
		return resultArray;

	}

	/**
	 * Returns a new set holding nonStandardFees, or an empty set if none were loaded.
	 */
	public Set<Fee> getFees() {
		HashSet<Fee> fees = new HashSet<Fee>();
		if (nonStandardFees != null)
			fees.addAll(nonStandardFees);
		return fees;
	}

	public void cancel(View view) {
		startActivity(new Intent(this, DashBoardActivity.class));
		ConstitutionOtherFeesAndFinesActivity.this.finish();
	}

	/**
	 * Returns false only on a validation failure or when a save or update call reports failure.
	 */
	private boolean saveFee() {

		boolean success = true;
		Set<Fee> fees = parseValues();

		// Valid but empty means the user left one blank row, so every stored fee is deleted unless
		// it has outstanding fines.
		if (fees.size() == 0 && isValid) {
			for (Fee f : nonStandardFees) {
				boolean isOutstanding = fineFeeService
						.isOutstandingFineFeesByDescription(getGroupUUID()
								.toString(), getActiveCycleNumber(),
								f.getDescription());
				if (isOutstanding == false) {
					constitutionService.DeleteFee(f.getGroupID(),
							f.getDescription());
				}
			}
		} else {
			if (!isValid) {
				Toast.makeText(activity,
						"Please update the errors highlighted to proceed",
						Toast.LENGTH_LONG).show();
				return false;
			} else {
				Iterator<Fee> iterator = fees.iterator();
				// Stored fees whose id matches no edited row were removed by the user; they are
				// deleted unless they have outstanding fines.
				for (Fee f : nonStandardFees) {
					boolean stardardFee = false;
					Iterator<Fee> iter = fees.iterator();
					while (iter.hasNext()) {
						Fee iFee = iter.next();
						if (iFee.getId() == f.getId()) {
							stardardFee = true;
							break;
						}
					}
					if (!stardardFee) {
						boolean isOutstanding = fineFeeService
								.isOutstandingFineFeesByDescription(
										getGroupUUID().toString(),
										getActiveCycleNumber(),
										f.getDescription());
						if (isOutstanding == false) {
							constitutionService.DeleteFee(f.getGroupID(),
									f.getDescription());
						}
					}
				}
				while (iterator.hasNext()) {
					Fee fee = iterator.next();
					// Each call runs before being combined with success, so one failure does not
					// stop the remaining saves and updates.
					if (fee.getId() == 0)
						success = constitutionService.saveFees(cycleNumber,
								getGroupUUID().toString(),
								fee.getDescription(), true, fee.getAmount()) && success;
					else {
						boolean standardFees = false;
						Fee f1 = null;
						for (Fee f : nonStandardFees) {
							f1 = f;
							if (fee.getId() == f.getId()) {
								standardFees = true;
								break;
							}
						}
						// f1 ends on the matching stored fee whenever the flag is set. An update
						// is sent only when the description or amount changed; compareTo ignores
						// scale differences in the amount.
						if (standardFees) {
							if (!f1.getDescription().equals(fee.getDescription())
									|| f1.getAmount().compareTo(fee.getAmount()) != 0) {
								success = constitutionService.UpdateFee(fee) && success;
							}
						}
					}

				}
			}
		}
		return success;
	}

	/**
	 * Builds the warning dialog once; its OK button only dismisses it.
	 */
	private void deleteFeeAlertDialog() {
		View.OnClickListener posAction = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteFeeWarningDialog.dismiss();
			}
		};
		deleteFeeWarningDialog = Utils.showCustomModalAlertDialog(
				getString(R.string.delete_fee_title),
				getString(R.string.delete_fee_prohibited), R.string.ok,
				posAction, null, null, true, this);
	}

	/**
	 * Sorts the cycle's fees by comparing each description, case-insensitively, with every
	 * standard fee's English name, and keeps only those with no match. Any failure is printed and
	 * returns false with no rows built.
	 */
	public boolean loadActivityData() {
		nonStandardFees = new ArrayList<Fee>();
		try {
			ArrayList<Fee> feesandfines = fineFeeService.getFees(
					getGroupUUID().toString(), cycleNumber);
			Iterator<Fee> fessIterator = feesandfines.iterator();
			while (fessIterator.hasNext()) {
				Fee f = fessIterator.next();
				Set<Map.Entry<String, StandardFeeFineDesc>> entryset = FeeFineUtils
						.feeFineHhashMap().entrySet();
				boolean standardFeeFine = false;
				Iterator<Map.Entry<String, StandardFeeFineDesc>> ffIt = entryset
						.iterator();
				while (ffIt.hasNext()) {
					Map.Entry<java.lang.String, com.bradeto.erecording.model.StandardFeeFineDesc> entry = ffIt
							.next(); // Get the next entry.
					StandardFeeFineDesc feeFine = entry.getValue();
					if (f.getDescription()
							.equalsIgnoreCase(feeFine.getFeeEnglishName())) {
						standardFeeFine = true;
						break;
					}
				}
				if (!standardFeeFine)
					nonStandardFees.add(f);
			}
			prepopulateExisting();
			return true;
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Leaves the screen only after a successful save; otherwise the user stays on the form with
	 * the errors shown.
	 */
	public void saveConstitution(View view) {
		if (saveFee()) {
			Intent intent = new Intent(this, ConstitutionSummary.class);
			intent.putExtra(Extra.message.name(),
					getString(R.string.constitution_saved));
			startActivity(intent);
			loadForward();
			finish();
		}
	}

	/**
	 * Deletes the constitution for the group and active cycle only when the screen is not in edit
	 * mode.
	 */
	@Override
	public void clearConstitution() {
		if (!editMode)
			constitutionService.DeleteConstitution(getActiveCycleNumber(),
					getGroupUUID().toString());
	}

	/**
	 * Back always returns to the standard fees screen rather than following the activity stack.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, ConstitutionFeesAndFinesActivity.class));
		loadBack();
		finish();
	}

}

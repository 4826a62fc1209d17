/*
 * Shows LoanAdapterModel rows with the member, the amount borrowed and the balance. When the
 * balance is above zero, the issue date is shown too. A row click passes the member's number and
 * name to LoanissuelistActivity and asks it to recompute the loan issue conditions. If the row's
 * checkbox is enabled, the click then toggles a single selection and has the activity rebuild its
 * option menu. selectedBox is the state shared across rows, so checking one row unchecks the one
 * checked before.
 */
package com.bradeto.erecording.activity.adapter;

import android.content.Context;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.LoanissuelistActivity;
import com.bradeto.erecording.activity.models.LoanAdapterModel;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.utilities.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class LoanIssueListAdapter extends ArrayAdapter<LoanAdapterModel> {

	private final static String TAG = LoanIssueListAdapter.class.getName();
	private Context context;
	private LoanissuelistActivity activity;
	private List<LoanAdapterModel> items;
	/**
	 * The checkbox of the selected row, or null. getView also points it at the freshly drawn row
	 * of the same member.
	 */
	private CheckBox selectedBox = null;

	public LoanIssueListAdapter(LoanissuelistActivity ctx,
			ArrayList<LoanAdapterModel> items) {
		super(ctx, R.layout.custom_list_item_with_checkbox, items);
		this.context = ctx;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated on every call, and convertView is not used.
		View rowView = inflater.inflate(R.layout.custom_list_item_with_checkbox,
				parent, false);

		CheckBox cbChooseFoundToPayout = (CheckBox) rowView
				.findViewById(R.id.fund_edit_checkbox);

		TextView memberNameTv = (TextView) rowView
				.findViewById(R.id.fund_member_names);

		TextView loanInfoTxt = (TextView) rowView.findViewById(R.id.fund_info);

		LoanAdapterModel loanIssueListModel = items.get(position);
		// The member number becomes the checkbox's plain tag. The click handler casts it to Long,
		// so getMemberNumber must box to Long.
		cbChooseFoundToPayout.setTag(loanIssueListModel.getMemberNumber());
		Log.d(TAG, loanIssueListModel.getMemberNumber() + " - ");
		cbChooseFoundToPayout.setTag(R.string.tag_member_name,
				loanIssueListModel.getMemberName());
		// A row drawn again for the member who is already selected is checked again, and
		// selectedBox moves to its new checkbox, so the check survives scrolling.
		if (selectedBox != null
				&& selectedBox.getTag().equals(loanIssueListModel.getMemberNumber())) {
			cbChooseFoundToPayout.setChecked(true);
			selectedBox = cbChooseFoundToPayout;
		}

		memberNameTv.setText(Res.getBold(loanIssueListModel.getMemberName()
				+ "(" + loanIssueListModel.getMemberNumber() + ")"));

		if (loanIssueListModel != null) {

			Spanned amountBorrowed = Res.getConcatBold(
					context.getString(R.string.loan_info_txt1),
					loanIssueListModel.getLoanedAmount().toString());

			Spanned issueDate = Res.getConcatGreen(
					context.getString(R.string.issue_date2), DateUtil
							.getDate(loanIssueListModel.getIssueDate())
							.toString());

			// A balance of zero or below is shown in green with no issue date. A positive balance
			// is shown in bold together with the issue date.
			if ((loanIssueListModel.getLoanBalance()
					.isGreaterThan(Money.create(0)) == false)) {

				Spanned oustandingAmount = Res.getConcatGreen(context
						.getString(R.string.loan_info_txt2), loanIssueListModel
						.getLoanBalance().toString());

				loanInfoTxt.setText(Res.getConcat(amountBorrowed,
						oustandingAmount));
			} else {

				Spanned oustandingAmount = Res.getConcatBold(
						context.getString(R.string.loan_info_txt2),
						loanIssueListModel.getLoanBalance().toString());

				loanInfoTxt.setText(Res.getConcat(amountBorrowed,
						oustandingAmount, issueDate));
			}

		} else {
			// When there is no model, both amounts are shown as zero.
			Spanned amountBorrowed = Res.getConcatBold(
					context.getString(R.string.loan_info_txt1),
					Money.create(0).toString());

			Spanned oustandingAmount = Res.getConcatGreen(
					context.getString(R.string.loan_info_txt2),
					Money.create(0).toString());

			loanInfoTxt.setText(Res.getConcat(amountBorrowed, oustandingAmount));
		}

		// Member number and name reach the activity, and the loan conditions are recomputed,
		// before the enabled check, so a click on a disabled row still changes the activity's
		// selection.
		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox cbChooseFoundToPayout = (CheckBox) v
						.findViewById(R.id.fund_edit_checkbox);

				final long selectedMemberNumber = (Long) cbChooseFoundToPayout
						.getTag();
				final String selectedMemberName = (String) cbChooseFoundToPayout
						.getTag(R.string.tag_member_name);

				((LoanissuelistActivity) context)
						.setSelectedMemberNumber(selectedMemberNumber);
				
				((LoanissuelistActivity) context)
						.setSelectedMemberName(selectedMemberName);

				((LoanissuelistActivity) context)
				.setLoanIssueConditions();

				if (cbChooseFoundToPayout.isEnabled()) {
					
					// The row is checked only when it is unchecked and the activity is not in
					// new-loan mode. In every other case the click unchecks it and resets the
					// member number to 0.
					if (cbChooseFoundToPayout.isChecked() == false
							&& ((LoanissuelistActivity) context)
									.isNewloan() == false) {

						cbChooseFoundToPayout.setChecked(true);

						((LoanissuelistActivity) context)
								.setSelectedMemberNumber(selectedMemberNumber);

						if (selectedBox != null) {

							Log.i(TAG, "Deselect previous checkbox");
							selectedBox.setChecked(false);
						}

						selectedBox = cbChooseFoundToPayout;
					} else {

						cbChooseFoundToPayout.setChecked(false);
						((LoanissuelistActivity) context)
								.setSelectedMemberNumber(0);
						selectedBox = null;
					}

					((LoanissuelistActivity) context)
							.defineOptionMenuItems();
					Log.i(TAG,
							cbChooseFoundToPayout.isChecked() ? "true"
									: "false");
				}
			}
		});

		return rowView;
	}
}

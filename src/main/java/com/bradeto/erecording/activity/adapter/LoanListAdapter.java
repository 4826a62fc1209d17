/*
 * Builds one list row per loan, showing the member name and number, the outstanding balance with
 * its due date, and a coloured arrow. Each getView call inflates a fresh row and asks the
 * LoanAdapterService whether the loan is overdue at the current time. That answer sets the arrow
 * colour and also the payment mode stored on the row. The row carries the member number and name
 * as view tags, so a click handler elsewhere can read them without going back to the list.
 */
package com.bradeto.erecording.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.models.LoanAdapterModel;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.service.adapter.LoanAdapterService;
import com.bradeto.erecording.utilities.DateUtil;
import com.bradeto.erecording.utilities.Utils;

import java.util.List;

import org.apache.commons.lang3.time.DateUtils;

public class LoanListAdapter extends ArrayAdapter<LoanAdapterModel> {
	private Context context;
	private List<LoanAdapterModel> items;
	/**
	 * Can be replaced after construction through the setter; getView calls it for every row, so a
	 * new service affects only rows drawn afterwards.
	 */
	private LoanAdapterService loanPaymentService;

	public LoanListAdapter(Activity ctx, List<LoanAdapterModel> items, LoanAdapterService loanPaymentService) {
		super(ctx, R.layout.custom_list_item_with_checkbox, items);
		this.context = ctx;
		this.items = items;
		this.loanPaymentService = loanPaymentService;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		long mbrNo = 0;
		String mbr = null;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// convertView is never reused, so every call inflates a new row; the layout's checkbox is
		// hidden straight away.
		View rowView = inflater.inflate(R.layout.custom_list_item_with_checkbox,
				parent, false);
		CheckBox edit = (CheckBox) rowView.findViewById(R.id.fund_edit_checkbox);
		TextView fundMemberName = (TextView) rowView
				.findViewById(R.id.fund_member_names);
		TextView fundInfoTxt = (TextView) rowView.findViewById(R.id.fund_info);
		ImageView fundIndicator = (ImageView) rowView
				.findViewById(R.id.next);
		edit.setVisibility(View.GONE);
		LoanAdapterModel loanAdapterModel = items.get(position);

		fundMemberName.setText(Res.getBold(loanAdapterModel.getMemberName()+"("+loanAdapterModel.getMemberNumber()+")"));

		fundIndicator.setVisibility(View.VISIBLE);

		if (loanAdapterModel != null) {
			mbrNo = loanAdapterModel.getMemberNumber();
			mbr = loanAdapterModel.getMemberName();
			// The balance label is bold and the due-date label green; the two spans are joined
			// into the single info line of the row.
			Spanned outstandingTxt  = Res.getConcatBold(context.getString(R.string.outstanding_amount1), loanAdapterModel.getLoanBalance().toString());
			Spanned datedue = Res.getConcatGreen(context.getString(R.string.date_due1), DateUtil.getDate(loanAdapterModel.getDueDate()).toString());
			fundInfoTxt.setText(Res.getConcat(outstandingTxt, datedue));

		} else {
			String outstandingTxt = String.format(
					context.getString(R.string.outstanding_amount,
					loanAdapterModel.getTotalLoan()));
			String dateline = String.format(
					context.getString(R.string.date_due,
					loanAdapterModel.getPaymentDate() > 0 ?
							Utils.getDate(loanAdapterModel.getPaymentDate()) :
							DateUtils.addMonths(Utils.getDate2(loanAdapterModel.getIssueDate()),1).getTime()));

			String.format("%s %s", outstandingTxt, dateline);

			Spanned oustandingAmount  = Res.getConcatBold(context.getString(R.string.outstanding_amount1), loanAdapterModel.getTotalLoan().toString());
			Spanned datedue = Res.getConcatGreen(context.getString(R.string.date_due1),
					loanAdapterModel.getPaymentDate() > 0 ?
							Utils.getDate(loanAdapterModel.getPaymentDate()) :
							DateUtils.addMonths(Utils.getDate2(loanAdapterModel.getIssueDate()),1).getTime()+"");
			fundInfoTxt.setText(Res.getConcat(oustandingAmount, datedue));
		}

		// Overdue is judged against the current time from Utils.getTime and the model's due date.
		boolean penalize = loanPaymentService.isLoanOverdueOnDate(Utils.getTime(), loanAdapterModel.getDueDate());
		// A rolled-over loan shows orange even when it is also overdue; otherwise an overdue loan
		// shows yellow and any other loan green.
		if (loanAdapterModel.isRolledOver()) {
			fundIndicator.setImageDrawable(context.getResources().getDrawable(
					R.drawable.arrow_orange));
		}else if (penalize) {
			fundIndicator.setImageDrawable(context.getResources().getDrawable(
					R.drawable.arrow_yellow));
		} else {
			fundIndicator.setImageDrawable(context.getResources().getDrawable(
					R.drawable.arrow_green));
		}

		// The payment mode tag follows only the overdue check and ignores the rolled-over flag: an
		// overdue rolled-over loan gets mode 2, a rolled-over loan that is not overdue gets mode
		// 1.
		if(penalize){
			rowView.setTag(R.string.tag_loan_payment_mode,2);//penalty
		}else{
			rowView.setTag(R.string.tag_loan_payment_mode,1);//normal
		}
		rowView.setTag(R.string.tag_member_id,mbrNo);
		rowView.setTag(R.string.tag_member_name,mbr);
		return rowView;
	}

	public LoanAdapterService getLoanPaymentService() {
		return loanPaymentService;
	}

	public void setLoanPaymentService(LoanAdapterService loanPaymentService) {
		this.loanPaymentService = loanPaymentService;
	}
}

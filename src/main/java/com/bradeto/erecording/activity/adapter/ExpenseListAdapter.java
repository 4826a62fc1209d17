/*
 * Shows each expense as a row with its description in bold and its amount, with the status arrow
 * hidden. The expense ID and description are stored as keyed tags for lookup when a row is used.
 */
package com.bradeto.erecording.activity.adapter;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeto.erecording.R;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.model.Expense;
import com.bradeto.erecording.model.IncomeExpenseItem;

import java.util.List;

public class ExpenseListAdapter extends ArrayAdapter<Expense> {
	List<Expense> objects;
	Context context;

	public ExpenseListAdapter(Context context, List<Expense> objects) {
		super(context, R.layout.custom_list_item_no_checkbox, objects);
		this.context= context;
		this.objects = objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

       LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       // 1. Create inflater
       View rowView = inflater.inflate(R.layout.custom_list_item_no_checkbox, parent, false);
       // Read through the IncomeExpenseItem type, which supplies the description, amount and ID
       // used below.
       IncomeExpenseItem expense = objects.get(position);
       // 4. Set the text for textView
       TextView expenseDesc = (TextView) rowView.findViewById(R.id.member_names);
       expenseDesc.setText(Res.getBold(expense.getDescription().toString()));
       TextView expensevalue = (TextView) rowView.findViewById(R.id.member_info);
       ImageView sfpaymentStatusIndicator = (ImageView) rowView
				.findViewById(R.id.status_indicator);
       // INVISIBLE rather than GONE keeps the arrow's space, so text lines up with rows in other
       // lists that use this layout.
       sfpaymentStatusIndicator.setVisibility(View.INVISIBLE);
       // String.valueOf formats the amount, so its text is whatever the amount's string form
       // gives.
       Spanned values = Res.getConcatBold(context.getString(R.string.amnt2), String.valueOf(expense.getAmount()));
       
       expensevalue.setText(values);
       // 5. Set Tag Attributes
       rowView.setTag(R.string.tag_expense_id, expense.getId());
       rowView.setTag(R.string.tag_expense_description,  expense.getDescription());


       return rowView;
	}
}

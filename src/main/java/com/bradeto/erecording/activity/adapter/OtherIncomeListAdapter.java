/*
 * Turns a list of Income records into rows that show each description in bold and its amount after
 * a label. The record's id and description are stored as tags on each row so code handling the row
 * can read them back.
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
import com.bradeto.erecording.model.Income;
import com.bradeto.erecording.model.IncomeExpenseItem;

import java.util.List;

public class OtherIncomeListAdapter extends ArrayAdapter<Income> {
    Context context;
    List<Income> objects;

    public OtherIncomeListAdapter(Context context, List<Income> objects) {
        // ArrayAdapter keeps this layout for its own view methods. getView below inflates a
        // different layout, so this one does not shape the rows it returns.
        super(context, R.layout.income_list_item, objects);
        this.context = context;
        this.objects = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated on every call and convertView is ignored, so rows are never
        // recycled.
        View rowView = inflater.inflate(R.layout.custom_list_item_no_checkbox, parent, false);

        IncomeExpenseItem otherIncome = objects.get(position);

        TextView incomeDesc = (TextView) rowView.findViewById(R.id.member_names);
        incomeDesc.setText(Res.getBold(otherIncome.getDescription().toString()));

        TextView incomevalue = (TextView) rowView.findViewById(R.id.member_info);
        ImageView status_indicator = (ImageView) rowView.findViewById(R.id.status_indicator);
        // INVISIBLE rather than GONE keeps the indicator's space in the layout.
        status_indicator.setVisibility(View.INVISIBLE);

        // The amount is turned into text with String.valueOf, so it appears in whatever form the
        // amount's string conversion gives.
        final Spanned values = Res.getConcatBold(context.getString(R.string.amnt2), String.valueOf(otherIncome.getAmount()));
        incomevalue.setText(values);

        //Set id and description to be used in editing other income
        rowView.setTag(R.string.tag_income_id, otherIncome.getId());
        // Both tags are keyed by string resource ids, as setTag(int, Object) needs an app resource
        // id. Readers must use the same ids to get the values back.
        rowView.setTag(R.string.tag_income_description, otherIncome.getDescription());

        return rowView;
    }


}

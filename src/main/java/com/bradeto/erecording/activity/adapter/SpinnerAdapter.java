/*
 * Spinner adapter for plain strings that uses one layout for the closed spinner and another for
 * dropdown items, giving both the same minimum height from a dimension resource.
 */
package com.bradeto.erecording.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bradeto.erecording.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<String> {

    private List<String> arrayValue;
    private Context mContext;

    public SpinnerAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        // The cast means callers must pass an ArrayList; any other List type throws
        // ClassCastException here.
        arrayValue = (ArrayList<String>) objects;
        mContext = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated with no parent on every call; convertView is ignored.
        View row = View.inflate(mContext, R.layout.custom_spinner_items, null);

        TextView label = (TextView) row.findViewById(R.id.text1);
        row.setMinimumHeight(mContext.getResources().getDimensionPixelSize(R.dimen.SpinnerHeightSize));
        label.setText(arrayValue.get(position));

        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = View.inflate(mContext, R.layout.custom_spinner_list, null);

        TextView label = (TextView) row.findViewById(R.id.spinner_list_text);

        label.setText(arrayValue.get(position));
        row.setMinimumHeight(mContext.getResources().getDimensionPixelSize(R.dimen.SpinnerHeightSize));

        return row;
    }

    /**
     * Delegates to ArrayAdapter, which returns the index of the first equal item or -1 when it is
     * absent.
     */
    @Override
    public int getPosition(String item) {
        return super.getPosition(item);
    }

}

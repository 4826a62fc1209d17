package com.bradeto.erecording.activity.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.bradeto.erecording.R;

import java.util.List;

/**
 * Rows of a single-choice list dialog (report types, member names): one checkable text per item.
 */
public class ReportAdapter extends ArrayAdapter<String> {

    public ReportAdapter(Context context, List<String> items) {
        super(context, R.layout.report_type_item, items);
    }
}

/*
 * Styled dialog that shows a title together with either a single-choice list of report names or a
 * plain message, depending on the with_list flag given at construction. initialize looks up and
 * fills the views; onCreate calls it after setting the content view. Clicking a list row stores
 * its index in selectedPosition. Pressing OK finishes the owning activity, and any button press
 * closes the dialog.
 */
package com.bradeto.erecording.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.ReportAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Customized class to display dialog
 * 
 * 
 */
public class CustomDialog extends Dialog implements OnClickListener {
    public Activity activity;
    public Dialog dialog;
    public Button yes, no;

    private boolean with_list = false;
    private TextView title;
    private ListView list;
    private List<String> reports = new ArrayList<String>();
    private int selectedPosition = 0;
    private TextView message;
    public LinearLayout listView;
    private String[] reportArray;

    /**
     * When with_list is true, reportArray must be non-null, because initialize copies each of its
     * entries into the list adapter.
     */
    public CustomDialog(Activity activity, boolean with_list, String[] reportArray) {
        super(activity, R.style.CustomDialog);
        this.activity = activity;
        this.with_list = with_list;
        this.reportArray = reportArray;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_list_dialog);
        initialize();
    }

    /**
     * Must run after setContentView, because every findViewById here searches custom_list_dialog.
     */
    public void initialize() {
        title = (TextView) findViewById(R.id.title);
        message = (TextView) findViewById(R.id.message);
        listView = (LinearLayout) findViewById(R.id.dialog_list);
        list = (ListView) findViewById(R.id.customListItem);
        if (with_list) {
            message.setVisibility(View.GONE);
            title.setText(R.string.report_type_title);
            for (int i = 0; i < reportArray.length; i++) {
                reports.add(reportArray[i]);
            }
            ReportAdapter adapter = new ReportAdapter(activity, reports);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setAdapter(adapter);
        } else {
            // Without a list, the whole list container is hidden and the message takes its place;
            // both branches set the same title string.
            listView.setVisibility(View.GONE);
            message.setVisibility(View.VISIBLE);
            message.setText(R.string.report_type_title);
            title.setText(R.string.report_type_title);
        }

        yes = (Button) findViewById(R.id.okay);
        no = (Button) findViewById(R.id.cancel);

        // Set in both modes. With the list hidden no row can be clicked, so selectedPosition stays
        // at 0.
        list.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                selectedPosition = position;
                Log.v("selectedPosition", "" + selectedPosition);

            }
        });

        yes.setOnClickListener(this);
        no.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // OK finishes the owning activity, and the dismiss after the switch then closes the dialog
        // whichever button was pressed.
        switch (v.getId()) {
            case R.id.okay:
                activity.finish();
                break;
            case R.id.cancel:
                dismiss();
            default:
                break;
        }
        dismiss();
    }
}

/*
 * Labeled spinner with an error line. It inflates a layout holding a label, a Spinner and an error
 * TextView, fills both texts from styleable attributes, and exposes the Spinner through
 * pass-through methods for adapter and selection.
 */
package com.bradeto.erecording.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.SpinnerAdapter;
import com.bradeto.erecording.log.Logger;
import com.bradeto.erecording.log.LoggerFactory;

public class CustomedLabelSpinner extends LinearLayout {

    private static final Logger LOG =
            LoggerFactory.getLogger(CustomedLabelSpinner.class.getName());

    // Components
    private TextView spinnerLabel,errorLabel;
    private Spinner innerSpinner;

    // Labels
    private String labelStr,labelErr;


    // Styled attributes of the view
    private TypedArray arrayAdapter;

    // UI Initialization

    public CustomedLabelSpinner(Context context, AttributeSet attrs){
        super(context,attrs);
        // The styled array is obtained first and recycled last, so both retrieve methods must run
        // between these steps; it is unusable once recycled.
        arrayAdapter=context.obtainStyledAttributes(attrs, R.styleable.CustomedLabelSpinner);
        // Inflation must come before the retrieve calls, which write into the TextViews it looks
        // up.
        initializeLayoutBasics(context);
        retrieveLabelString(context,attrs);
        retrieveErrorString(context,attrs);
        arrayAdapter.recycle();
    }

    private void initializeLayoutBasics(Context context) {
        // Inflates the xml file for getting the components
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_spinner, this);
        innerSpinner=(Spinner)findViewById(R.id.customed_spinner_spinner);
        errorLabel=(TextView)findViewById(R.id.customed_spinner_error);
        spinnerLabel=(TextView)findViewById(R.id.customed_spinner_label);
    }

    private void retrieveLabelString(Context context, AttributeSet attr) {
        labelStr=arrayAdapter.getString(0);
        // Upper-cased in the default locale; a missing attribute sets null, leaving the label
        // empty.
        spinnerLabel.setText(labelStr == null ? null : labelStr.toUpperCase());
    }

    private void retrieveErrorString(Context context, AttributeSet attr) {
        labelErr=arrayAdapter.getString(1);
        // The error text is shown as given, without upper-casing.
        errorLabel.setText(labelErr);
    }

    public Spinner getInner(){
        return innerSpinner;
    }
    /**
     * Lets callers change or hide the error line after creation.
     */
    public TextView getErrorLabel(){
        return errorLabel;
    }

    public void setAdapter(SpinnerAdapter adapter){
        innerSpinner.setAdapter(adapter);
    }
    public void setSelection(int position){
        innerSpinner.setSelection(position);
    }
    public int getSelectedItemPosition(){
        return innerSpinner.getSelectedItemPosition();
    }




}

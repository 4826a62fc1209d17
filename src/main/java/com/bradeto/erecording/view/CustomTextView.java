/*
 * Two-label row that inflates a fixed layout and reads its styleable attributes once. It sets the
 * left and right text, bolds the right label, optionally applies a text appearance and drops the
 * background. Attributes come from the attrs field, which the two-argument constructor stores
 * before initialization; later changes go through the text setters.
 */
package com.bradeto.erecording.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradeto.erecording.R;

public class CustomTextView extends RelativeLayout {

    private TextView customLeftTextView;
    private TextView customRightTextView;
    private String leftText, rightText;
    private RelativeLayout customTextViewLayout;
    private boolean customNormalTextNoBorder;
    private int customStyle;
    private boolean customTextNoUpperCase;

    private TypedArray attributes;

    public CustomTextView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_textview, this, true);
        // attrs is still null here, so each attribute read in getAttributes takes its default: no
        // text, background kept, upper-casing on, no style.
        initialize(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Assigned before initialize because getAttributes reads this field, not a parameter.
        this.attrs = attrs;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_textview, this, true);
        initialize(context);
    }

    private void initialize(Context context) {
        customLeftTextView = (TextView) findViewById(R.id.customLeftText);
        customRightTextView = (TextView) findViewById(R.id.customRightText);
        customTextViewLayout = (RelativeLayout) findViewById(R.id.customTextViewLayout);

        getAttributes(context);

        customLeftTextView.setText(leftText);
        customRightTextView.setText(rightText);
        // The right label is forced bold whatever the attributes say.
        customRightTextView.setTypeface(null, Typeface.BOLD);
        if (customStyle != 0) {
            customLeftTextView.setTextAppearance(context, customStyle);
            customRightTextView.setTextAppearance(context, customStyle);
        }

        if (this.customNormalTextNoBorder) {
            // Resource 0 removes the background the inflated layout gave it.
            customTextViewLayout.setBackgroundResource(0);
        }

        // The texts set above are replaced with upper-case versions (default locale) unless the
        // no-uppercase flag is set or the editor is previewing; null texts are left as set.
        if (!this.customTextNoUpperCase&& !this.isInEditMode()) {
            if (leftText != null) customLeftTextView.setText(leftText.toUpperCase());
            if (rightText != null) customRightTextView.setText(rightText.toUpperCase());
        }

    }


    private AttributeSet attrs;

    private void getAttributes(Context context) {
        // Indexes 0 to 4 of customTwoTextAttrs feed the five fields, and the array is recycled
        // before returning.
        attributes = context.obtainStyledAttributes(attrs, R.styleable.customTwoTextAttrs);
        customNormalTextNoBorder = attributes.getBoolean(2, false);
        customTextNoUpperCase = attributes.getBoolean(3, false);
        customStyle = attributes.getResourceId(4, 0);
        leftText = attributes.getString(0);
        rightText = attributes.getString(1);
        attributes.recycle();

    }
    /**
     * Text set here is shown as passed, without the upper-casing applied at creation.
     */
    public void setRightText(String value) {
        this.customRightTextView.setText(value);

    }

    public void setLeftText(String value) {
        this.customLeftTextView.setText(value);
    }

    public String getRightText() {
        return (this.customRightTextView != null) ? this.customRightTextView.getText().toString() : null;
    }

    public String getLeftText() {
        return (this.customLeftTextView != null) ? this.customLeftTextView.getText().toString() : null;
    }

    public AttributeSet getAttrs() {
        return attrs;
    }

    /**
     * Changing attrs after construction has no visible effect, since attributes are read only
     * during initialization.
     */
    public void setAttrs(AttributeSet attrs) {
        this.attrs = attrs;
    }

    public TextView getCustomLeftTextView() {
        return customLeftTextView;
    }

    /**
     * Replaces only the reference used by the text getters and setters; the view already in the
     * layout is neither removed nor updated.
     */
    public void setCustomLeftTextView(TextView customLeftTextView) {
        this.customLeftTextView = customLeftTextView;
    }

    public TextView getCustomRightTextView() {
        return customRightTextView;
    }

    public void setCustomRightTextView(TextView customRightTextView) {
        this.customRightTextView = customRightTextView;
    }
}

/*
 * Compound view of six text views, laid out as a top row and two bottom rows, each row with a left
 * and a right cell. Each constructor inflates the layout into this view, and initialize then looks
 * up the six children, reads their starting text from styleable attributes and applies it. After
 * that, callers change the text through the setters and read it back through the getters. Both act
 * on whichever TextView references are currently held, and the view setters can swap those
 * references.
 */
package com.bradeto.erecording.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradeto.erecording.R;

/**
 * Customized class to handle cumulative data display
 * 
 * 
 */
public class CustomCummulativeBar extends RelativeLayout {

    private TextView customTopLeftTextView;
    private TextView customTopRightTextView;
    private TextView customBottomLeftTextView;
    private TextView customBottomRightTextView;
    private TextView customBottomLeftTextView2;
    private TextView customBottomRightTextView2;
    private String topLeftText;
    private String topRightText;
    private String bottomLeftText;
    private String bottomRightText;
    private String bottomLeftText2;
    private String bottomRightText2;
    /**
     * Kept from the two-argument constructor so that getAttributes can read it; it stays null when
     * the one-argument constructor is used.
     */
    private AttributeSet attrs;
    /**
     * Only valid inside getAttributes, where it is recycled; it must not be read afterwards.
     */
    private TypedArray attributes;

    public CustomCummulativeBar(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_cummulative_bar, this, true);
        initialize(context);
    }

    public CustomCummulativeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be assigned before initialize runs, because getAttributes reads this field rather
        // than a parameter.
        this.attrs = attrs;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_cummulative_bar, this, true);
        initialize(context);
    }

    /**
     * Runs after the layout is inflated, so each findViewById lookup here finds a child of
     * custom_cummulative_bar. Called before inflation, the lookups would return null and the text
     * calls below would fail.
     */
    private void initialize(Context context) {
        customTopLeftTextView = (TextView) findViewById(R.id.custom_top_left_label);
        customTopRightTextView = (TextView) findViewById(R.id.custom_top_right_value);
        customBottomLeftTextView = (TextView) findViewById(R.id.custom_bottom_left_label);
        customBottomRightTextView = (TextView) findViewById(R.id.custom_bottom_right_value);
        customBottomLeftTextView2 = (TextView) findViewById(R.id.custom_bottom_left_label2);
        customBottomRightTextView2 = (TextView) findViewById(R.id.custom_bottom_right_value2);
        getAttributes(context);
        // In the layout editor the attribute text is not pushed into the views, so they keep
        // whatever the layout file gives them.
        if (!isInEditMode()) {
            customTopLeftTextView.setText(topLeftText);
            customTopRightTextView.setText(topRightText);
            customBottomLeftTextView.setText(bottomLeftText);
            customBottomRightTextView.setText(bottomRightText);
            customBottomLeftTextView2.setText(bottomLeftText2);
            customBottomRightTextView2.setText(bottomRightText2);
        }
        customTopLeftTextView.setTextAppearance(context, 1);
        customTopRightTextView.setTextAppearance(context, 1);
        customBottomLeftTextView.setTextAppearance(context, 1);
        customBottomRightTextView.setTextAppearance(context, 1);
        customBottomLeftTextView2.setTextAppearance(context, 1);
        customBottomRightTextView2.setTextAppearance(context, 1);
    }

    /**
     * Reads the six strings by index in the order of the CustomedCummulativeBar styleable, so
     * index 0 feeds the top left cell and index 5 the second bottom right cell. A missing
     * attribute gives null, which setText shows as empty text.
     */
    private void getAttributes(Context context) {
        attributes = context.obtainStyledAttributes(attrs,
                R.styleable.CustomedCummulativeBar);
        topLeftText = attributes.getString(0);
        topRightText = attributes.getString(1);
        bottomLeftText = attributes.getString(2);
        bottomRightText = attributes.getString(3);
        bottomLeftText2 = attributes.getString(4);
        bottomRightText2 = attributes.getString(5);
        attributes.recycle();
    }

    /**
     * Changes only the shown text and leaves the topLeftText field read from attributes as it was;
     * the other five text setters behave the same way.
     */
    public void setTopLeftText(String value) {
        customTopLeftTextView.setText(value);
    }

    public void setTopRightText(String value) {
        customTopRightTextView.setText(value);
    }

    public void setBottomLeftText(String value) {
        customBottomLeftTextView.setText(value);
    }

    public void setBottomRightText(String value) {
        customBottomRightTextView.setText(value);
    }

    public void setBottomLeftText2(String value) {
        customBottomLeftTextView2.setText(value);
    }

    public void setBottomRightText2(String value) {
        customBottomRightTextView2.setText(value);
    }

    /**
     * Returns null instead of throwing when the reference has been cleared through
     * setCustomTopLeftTextView(null); the other five getters follow the same rule.
     */
    public String getTopLeftText() {
        return (customTopLeftTextView != null) ? customTopLeftTextView
                .getText().toString() : null;
    }

    public String getTopRightText() {
        return (customTopRightTextView != null) ? customTopRightTextView
                .getText().toString() : null;
    }

    public String getBottomLeftText() {
        return (customBottomLeftTextView != null) ? customBottomLeftTextView
                .getText().toString() : null;
    }

    public String getBottomRightText() {
        return (customBottomRightTextView != null) ? customBottomRightTextView
                .getText().toString() : null;
    }

    public String getBottomLeftText2() {
        return (customBottomLeftTextView2 != null) ? customBottomLeftTextView2
                .getText().toString() : null;
    }

    public String getBottomRightText2() {
        return (customBottomRightTextView2 != null) ? customBottomRightTextView2
                .getText().toString() : null;
    }

    public AttributeSet getAttrs() {
        return attrs;
    }

    /**
     * Changing attrs after construction has no effect on the shown text, because the attributes
     * are read only once, in initialize.
     */
    public void setAttrs(AttributeSet attrs) {
        this.attrs = attrs;
    }

    public TextView getCustomTopLeftTextView() {
        return customTopLeftTextView;
    }

    /**
     * Replaces the reference used by setTopLeftText and getTopLeftText. The inflated child stays
     * in the layout, so later text goes to the given view rather than to the one on screen, unless
     * they are the same view.
     */
    public void setCustomTopLeftTextView(TextView customTopLeftTextView) {
        this.customTopLeftTextView = customTopLeftTextView;
    }

    public TextView getCustomTopRightTextView() {
        return customTopRightTextView;
    }

    public void setCustomTopRightTextView(TextView customTopRightTextView) {
        this.customTopRightTextView = customTopRightTextView;
    }

    public TextView getCustomBottomLeftTextView() {
        return customBottomLeftTextView;
    }

    public void setCustomBottomLeftTextView(TextView customBottomLeftTextView) {
        this.customBottomLeftTextView = customBottomLeftTextView;
    }

    public TextView getCustomBottomRightTextView() {
        return customBottomRightTextView;
    }

    public void setCustomBottomRightTextView(TextView customBottomRightTextView) {
        this.customBottomRightTextView = customBottomRightTextView;
    }

    public TextView getCustomBottomLeftTextView2() {
        return customBottomLeftTextView2;
    }

    public void setCustomBottomLeftTextView2(TextView customBottomLeftTextView2) {
        this.customBottomLeftTextView2 = customBottomLeftTextView2;
    }

    public TextView getCustomBottomRightTextView2() {
        return customBottomRightTextView2;
    }

    public void setCustomBottomRightTextView2(
            TextView customBottomRightTextView2) {
        this.customBottomRightTextView2 = customBottomRightTextView2;
    }

}

/*
 * Compound input field that inflates one of two layouts, chosen by a boolean styleable attribute:
 * a full layout with top, bottom and paired left/right labels, or a simple one with a single
 * label, one bottom label and the edit box. The constructor obtains the custom styleable array and
 * the standard content description, then hands off to a layout-specific setup. That setup looks up
 * the child views, copies attribute values into them and recycles both arrays. Callers then reach
 * the inner EditText and labels through getters and null-guarded setters; labels the simple setup
 * never looks up stay null.
 */
package com.bradeto.erecording.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradeto.erecording.R;

import java.util.Locale;

public class CustomEditText extends LinearLayout  {

    private static final String TAG = CustomEditText.class.getName();
    private Context context;
    private AttributeSet attributeSet;

    private View customViewlayout;


    /**
     * The simple setup assigns only labelText and labelTextBottom1; the other label fields are
     * assigned in full mode only and stay null otherwise.
     */
    private TextView labelText,labelTextTop, labelTextBottom1, labelTextBottom2, labelTextBottom3, labelTextLeft,
            labelTextRight, labelTextLeft2, labelTextRight2;

    private String labelStrTop, labelStr, labelStrBottom1, labelStrBottom2, labelStrBottom3,
            leftText, rightText, leftText2, rightText2;

    private boolean inputPass, inputNumber, customed_full_layout_attr;

    /**
     * Read from styleable index 13; it is -1 when absent, and only positive values limit the
     * field.
     */
    private int maxLength;

    private EditText input;

    private String hintStr;

    /**
     * Raw value from styleable index 12, compared against the 8194 default to decide whether a
     * text input type is forced.
     */
    private int inputType;

    /**
     * Both arrays are used from initializeLayoutBasics until the end of whichever setup method
     * runs, which recycles them; they must not be read afterwards.
     */
    TypedArray customAttributes;
    TypedArray standardAttributes;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Must be stored before initializeLayoutBasics, which obtains both attribute arrays from
        // this field rather than from its parameter.
        this.attributeSet = attrs;
        initializeLayoutBasics(context, attrs);

    }

    private void initializeLayoutBasics(Context context, AttributeSet attrs) {
        customAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.CustomEditText);
        // The array has a single entry, so the content description sits at index 0 of
        // standardAttributes.
        int[] attrsArray = new int[]{
                android.R.attr.contentDescription    // 0
        };
        standardAttributes = context.obtainStyledAttributes(attributeSet, attrsArray);
        // Index 15 of the custom styleable selects the layout; an absent attribute means the
        // simple layout.
        customed_full_layout_attr = customAttributes.getBoolean(15, false);
        if (customed_full_layout_attr) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with this view as root attaches the layout's children to this
            // LinearLayout, so the findViewById calls below search them.
            inflater.inflate(R.layout.custom_edit_text_full, this);
            customViewlayout = (LinearLayout) findViewById(R.id.custom_edittext_full_layout);
            setUpVariablesForFullLayout(context, attrs);
        } else {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.custom_edit_text_simple, this);
            customViewlayout = (LinearLayout) findViewById(R.id.custom_edittext_simple_layout);
            setUpVariablesForSimpleLayout(context, attrs);
        }

    }

    /**
     * Fills each label of the full layout from its styleable index, upper-casing in the default
     * locale, then configures the EditText. A label is skipped in the layout editor preview
     * (isInEditMode) or when its attribute is missing, so it keeps whatever text the inflated
     * layout gives it.
     */
    private void setUpVariablesForFullLayout(Context context, AttributeSet attr) {
        labelTextTop = (TextView) findViewById(R.id.customed_label_top);
        labelStrTop = customAttributes.getString(2);
        if (null != labelStrTop && !this.isInEditMode()) {
            labelTextTop.setText(labelStrTop.toUpperCase(Locale.getDefault()));
        }
        labelText = (TextView) findViewById(R.id.customed_label);
        labelStr = customAttributes.getString(0);
        if (null != labelStr && !this.isInEditMode()) {
            labelText.setText(labelStr.toUpperCase(Locale.getDefault()));
        }

        labelTextBottom1 = (TextView) findViewById(R.id.customed_label_bottom1);
        labelStrBottom1 = customAttributes.getString(3);
        if (null != labelStrBottom1 && !this.isInEditMode()) {
            labelTextBottom1.setText(labelStrBottom1.toUpperCase(Locale.getDefault()));
        }
        labelTextBottom2 = (TextView) findViewById(R.id.customed_label_bottom2);
        labelStrBottom2 = customAttributes.getString(4);
        if (null != labelStrBottom2 && !this.isInEditMode()) {
            labelTextBottom2.setText(labelStrBottom2.toUpperCase(Locale.getDefault()));
        }
        labelTextBottom3 = (TextView) findViewById(R.id.customed_label_bottom3);
        labelStrBottom3 = customAttributes.getString(5);
        if (null != labelStrBottom3 && !this.isInEditMode()) {
            labelTextBottom3.setText(labelStrBottom3.toUpperCase(Locale.getDefault()));
        }
        labelTextLeft = (TextView) findViewById(R.id.customed_label_bottom_Left);
        labelTextRight = (TextView) findViewById(R.id.customed_label_bottom_Right);
        leftText = customAttributes.getString(6);
        rightText = customAttributes.getString(7);
        // Both halves of a pair are written only when both attributes are present; the left side
        // is upper-cased and the right keeps its case.
        if (null != leftText && null != rightText && !this.isInEditMode()) {
            labelTextLeft.setText(leftText.toUpperCase(Locale.getDefault()));
            labelTextRight.setText(rightText);
        }

        labelTextLeft2 = (TextView) findViewById(R.id.customed_label_bottom_Left2);
        labelTextRight2 = (TextView) findViewById(R.id.customed_label_bottom_Right2);
        leftText2 = customAttributes.getString(8);
        rightText2 = customAttributes.getString(9);
        if (null != leftText2 && null != rightText2 && !this.isInEditMode()) {
            labelTextLeft2.setText(leftText2.toUpperCase(Locale.getDefault()));
            labelTextRight2.setText(rightText2);
        }
        input = (EditText) findViewById(R.id.customed_edittext);
        // The hint is set even when attribute 10 is absent, in which case a null hint clears it;
        // only the editor preview skips this.
        hintStr = customAttributes.getString(10);
        if (!this.isInEditMode()) {
            input.setHint(hintStr);
        }

        maxLength = customAttributes.getInteger(13, -1);
        // For example, maxLength 10 installs one LengthFilter that caps input at 10 characters;
        // setFilters replaces any filters the layout defined.
        if (maxLength > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        inputPass = customAttributes.getBoolean(11, false);
        inputNumber = customAttributes.getBoolean(14, false);

        // 8194 is the default, so any other value here forces the text input type below.
        inputType = customAttributes.getResourceId(12, 8194);

        // Precedence is password, then number, then text. A password field gets numeric raw input
        // with masked characters, and the text branch runs only when both booleans are false.
        if (inputPass) {
            input.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            input.setTransformationMethod(PasswordTransformationMethod.getInstance());

        } else if (inputNumber) {
            input.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        } else if (inputType != 8194 && !this.isInEditMode()) {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        }
        // The android:contentDescription of this view is also applied to the inner EditText.
        String contentDescription = standardAttributes.getString(0);
        if (contentDescription != null) {
            Log.v(TAG, "contentDescription" + contentDescription);
            input.setContentDescription(contentDescription);
        }
        // Recycling here ends all use of both arrays; initializeLayoutBasics calls exactly one
        // setup method, so each array is recycled once.
        customAttributes.recycle();
        standardAttributes.recycle();
    }

    /**
     * Runs the same steps as the full setup but looks up only the main label, the first bottom
     * label and the EditText, leaving the other label fields null.
     */
    private void setUpVariablesForSimpleLayout(Context context, AttributeSet attr) {

        labelText = (TextView) findViewById(R.id.customed_label);
        labelStr = customAttributes.getString(0);
        if (labelStr != null && !this.isInEditMode()) {
            labelText.setText(labelStr.toUpperCase(Locale.getDefault()));
        }


        labelTextBottom1 = (TextView) findViewById(R.id.customed_label_bottom1);
        labelStrBottom1 = customAttributes.getString(3);
        if (labelStrBottom1 != null && !this.isInEditMode()) {
            labelTextBottom1.setText(labelStrBottom1.toUpperCase(Locale.getDefault()));
        }

        input = (EditText) findViewById(R.id.customed_edittext);
        hintStr = customAttributes.getString(10);
        if (!this.isInEditMode()) {
            input.setHint(hintStr);
        }

        maxLength = customAttributes.getInteger(13, -1);
        if (maxLength > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        inputPass = customAttributes.getBoolean(11, false);
        inputNumber = customAttributes.getBoolean(14, false);

        inputType = customAttributes.getResourceId(12, 8194);

        if (inputPass) {
            input.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            input.setTransformationMethod(PasswordTransformationMethod.getInstance());

        } else if (inputNumber) {
            input.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        } else if (inputType != 8194 && !this.isInEditMode()) {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        }

        String contentDescription = standardAttributes.getString(0);
        if (contentDescription != null) {
            Log.v(TAG, "contentDescription" + contentDescription);
            input.setContentDescription(contentDescription);
        }
        customAttributes.recycle();
        standardAttributes.recycle();

    }

    /**
     * Returns the inner field created by either layout; setEnabled relies on it being non-null.
     */
    public EditText getEditText() {
        return input;
    }

    public void setText(String value) {
        if (this.input != null) {
            this.input.setText(value);
        }
    }

    /**
     * Unlike getValue, this assumes input and its text are present and returns the text directly.
     */
    public String getText() {
        return input.getText().toString();
    }

    public TextView getTextView_Top() {
        return labelTextTop;
    }

    /**
     * The label setters write the value unchanged, with no upper-casing, and do nothing when the
     * label was never looked up, as in simple mode for every label but the main and first bottom
     * ones.
     */
    public void setLabelText_Top(String value) {
        if (this.labelTextTop != null) {
            this.labelTextTop.setText(value);
        }
    }

    public TextView getTextView_Bottom1() {
        return labelTextBottom1;
    }

    public void setLabelText_Bottom1(String value) {
        if (this.labelTextBottom1 != null) {
            this.labelTextBottom1.setText(value);
        }
    }

    public TextView getTextView_Bottom2() {
        return labelTextBottom2;
    }

    public void setLabelText_Bottom2(String value) {
        if (this.labelTextBottom2 != null) {
            this.labelTextBottom2.setText(value);
        }
    }

    public TextView getTextView_Bottom3() {
        return labelTextBottom3;
    }

    public void setLabelText_Bottom3(String value) {
        if (this.labelTextBottom3 != null) {
            this.labelTextBottom3.setText(value);
        }
    }

    public TextView getTextView_BottomLeft() {
        return labelTextLeft;
    }

    public void setLabelText_BottomLeft(String value) {
        if (this.labelTextLeft != null) {
            this.labelTextLeft.setText(value);
        }
    }

    public TextView getTextView_BottomRight() {
        return labelTextRight;
    }

    public void setLabelText_BottomRight(String value) {
        if (this.labelTextRight != null) {
            this.labelTextRight.setText(value);
        }
    }

    public TextView getTextView_BottomLeft2() {
        return labelTextLeft2;
    }

    public void setLabelText_BottomLeft2(String value) {
        if (this.labelTextLeft2 != null) {
            this.labelTextLeft2.setText(value);
        }
    }

    public TextView getTextView_BottomRight2() {
        return labelTextRight2;
    }

    public void setLabelText_BottomRight2(String value) {
        if (this.labelTextRight2 != null) {
            this.labelTextRight2.setText(value);
        }
    }

    /**
     * Null-tolerant read: yields an empty string when input or its Editable is null.
     */
    public String getValue() {
        return (input != null && input.getText() != null) ? input.getText().toString() : "";
    }


    /**
     * Enables or disables the inner EditText before the container, so toggling this view also
     * blocks typing into the field.
     */
    @Override
    public void setEnabled(boolean enabled) {
        getEditText().setEnabled(enabled);

        super.setEnabled(enabled);
    }

}

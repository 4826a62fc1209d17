/*
 * Date entry control made of a label, an editable text field, a calendar button and an error text.
 * Tapping the button builds a dialog whose DatePicker starts from the field's current text, or
 * from today if the field is empty. The picker reports each change through a DateChangeListener
 * into calSystemDate, and OK writes that date back to the field as dd/MM/yyyy. updateDate writes a
 * date in directly, getTimeInMillis parses the field back into milliseconds, and a
 * ValidateDateListener shows or hides the error text.
 */
package com.bradeto.erecording.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradeto.erecording.R;
import com.bradeto.erecording.utilities.DateInputAdapterFactory;
import com.bradeto.erecording.utilities.DateInputAdapterFactory.DateChangeListener;
import com.bradeto.erecording.utilities.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Customized class to handle custom data field
 * 
 * 
 */
public class CustomDateField extends RelativeLayout implements OnClickListener {

	private static final String TAG = CustomDateField.class.getName();

	private ImageButton ibDateIcon;
	private TextView dateFieldLabel;
	private EditText etDateField;
	private TextView dateFieldError;
	private DatePicker datePicker;
	/**
	 * Holds the most recently built dialog. The OK and Cancel handlers dismiss through this field,
	 * so it must be assigned before either button can be pressed.
	 */
	private AlertDialog dialog = null;
	private Button datePickerOk;
	private Button datePickerCancel;
	/**
	 * Date the open picker is showing. It is set when the dialog is built, replaced on every
	 * picker change, and read by the OK button.
	 */
	private Calendar calSystemDate;
	private Context context;
	private AttributeSet attrs;

	public CustomDateField(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attrs = attrs;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.custom_date_field, this, true);
		initViews();
	}

	/**
	 * Default listener: a failed check shows the given message under the field, and a passed one
	 * clears and hides it. setValidateDateListener replaces this behaviour entirely.
	 */
	private ValidateDateListener validateDateListener = new ValidateDateListener() {

		@Override
		public void validateCustomDateField(boolean success,
				String isAboveMessage) {
			if (!success) {
				dateFieldError.setText(isAboveMessage);
				dateFieldError.setVisibility(VISIBLE);
			} else {
				dateFieldError.setText(null);
				dateFieldError.setVisibility(GONE);
			}
		}
	};

	public ValidateDateListener getValidateDateListener() {
		return validateDateListener;
	}

	public void setValidateDateListener(ValidateDateListener l) {
		validateDateListener = l;
	}

	private void initViews() {
		ibDateIcon = (ImageButton) findViewById(R.id.custom_date_field_icon);
		// The click listener is left off in the layout editor, where no dialog can be opened.
		if (!isInEditMode()) {
			ibDateIcon.setOnClickListener(this);
		}
		dateFieldLabel = (TextView) findViewById(R.id.custom_date_field_Label);
		etDateField = (EditText) findViewById(R.id.custom_date_field);
		dateFieldError = (TextView) findViewById(R.id.custom_date_field_error);

        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.customDateFieldAttrs);
        String labelStr = attributes.getString(0);
        String errorStr = attributes.getString(1);
        attributes.recycle();
        if (!isInEditMode()) {
            // The label is shown in upper case; a missing label attribute leaves the label empty.
            dateFieldLabel.setText(labelStr != null ? labelStr.toUpperCase() : null);
            dateFieldError.setText(errorStr);
        }
	}

	@Override
	public void onClick(View v) {
		showDatePicker(context).show();
	}

	/**
	 * Only builds the dialog; onClick is what shows it. The context must be an Activity, because
	 * its layout inflater is obtained through a cast.
	 */
	private Dialog showDatePicker(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);

		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.date_picker, null);
		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		datePicker = (DatePicker) view.findViewById(R.id.date_picker_id);
		datePickerOk = (Button) view.findViewById(R.id.datepicker_ok);
		datePickerCancel = (Button) view.findViewById(R.id.datepicker_cancel);
		datePickerOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				etDateField.setText(DateFormat.format("dd/MM/yyyy",
						calSystemDate).toString());
				dialog.dismiss();
			}

		});
		datePickerCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		// A non-empty field seeds the picker with the date it holds, as parsed by
		// DateUtil.getDate. An empty field starts the picker at the current date and time.
		if (etDateField.getText().length() != 0) {
			calSystemDate = Calendar.getInstance();
			String dt = etDateField.getText().toString().trim();
			Date existingDate = DateUtil.getDate(dt);
			calSystemDate.setTime(existingDate);
		} else {
			calSystemDate = Calendar.getInstance();
		}
		DateInputAdapterFactory.getDateAdapter(datePicker, calSystemDate,
				new DateChangeListener() {

					@Override
					public void onDateChanged(Calendar updatedCalendarDate) {
						calSystemDate = updatedCalendarDate;
					}
				});

		builder.setView(view);
		dialog = builder.create();
		dialog.setInverseBackgroundForced(true);
		return dialog;
	}

	public void updateDate(Calendar cal) {
		updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * The month is zero-based as in Calendar, so the 5th of March arrives as monthOfYear 2 and the
	 * field shows 05/03 followed by the four-digit year.
	 */
	public void updateDate(int year, int monthOfYear, int dayOfMonth) {
		if (datePicker != null) {
			datePicker.updateDate(year, monthOfYear, dayOfMonth);
		}
		if (etDateField != null) {
			Calendar setCal = Calendar.getInstance();
			setCal.set(year, monthOfYear, dayOfMonth);
			CharSequence text = DateFormat.format("dd/MM/yyyy", setCal);
			etDateField.setText(text.toString());
		}
	}

	/**
	 * An empty field gives 0 rather than a time, which callers can test for. Text that fails to
	 * parse with DateUtil.FORMAT1 is logged, and the current time is returned instead.
	 */
	public long getTimeInMillis() {
	    Calendar c = Calendar.getInstance();
        if (etDateField != null) {
            String dateStr = etDateField.getText().toString();
            if (dateStr.length() == 0) {
                return 0;
            }
            SimpleDateFormat sdf = new SimpleDateFormat(DateUtil.FORMAT1);
            try {
                c.setTime(sdf.parse(dateStr));
            } catch (ParseException e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        } else if (datePicker != null) {
            int day = datePicker.getDayOfMonth();
            int month = datePicker.getMonth();
            int year = datePicker.getYear();
            c.set( year, month, day );
        }

        return c.getTimeInMillis();
	}
	
	public void addTextChangedListener(TextWatcher watcher) {
		etDateField.addTextChangedListener(watcher);
	}
	
	public EditText getEditText() {
		return etDateField;
	}

	//
	// Public interface
	//

	/**
	 * Callback for reporting the validation result of the date field.
	 */
	public interface ValidateDateListener {

		/**
		 * Called with the validation result and the error message to show.
		 */
		public void validateCustomDateField(boolean success,
				String isAboveMessage);
	}
}

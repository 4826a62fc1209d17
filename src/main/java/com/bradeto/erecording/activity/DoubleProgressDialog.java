package com.bradeto.erecording.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradeto.erecording.R;

/**
 * Backup progress with two bars: the secondary progress (share of tables done) as the overall bar,
 * and the primary progress (step within the current table) as the table bar.
 */
public class DoubleProgressDialog extends Dialog {

    private TextView message;
    private ProgressBar overallProgress;
    private ProgressBar tableProgress;

    public DoubleProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.double_progress_dialog);
        message = (TextView) findViewById(R.id.double_progress_message);
        overallProgress = (ProgressBar) findViewById(R.id.double_progress_overall);
        tableProgress = (ProgressBar) findViewById(R.id.double_progress_table);
    }

    public void setMessage(CharSequence text) {
        message.setText(text);
    }

    public void setIndeterminate(boolean indeterminate) {
        overallProgress.setIndeterminate(indeterminate);
        tableProgress.setIndeterminate(indeterminate);
    }

    public void setMax(int max) {
        overallProgress.setMax(max);
        tableProgress.setMax(max);
    }

    public void setProgress(int value) {
        tableProgress.setProgress(value);
    }

    public void setSecondaryProgress(int value) {
        overallProgress.setProgress(value);
    }
}

package com.bradeto.erecording.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bradeto.erecording.R;
import com.bradeto.erecording.framework.ErApplication;

/**
 * The About box: the app version (version name and database version) and an OK button. The caller
 * sets the title.
 */
public class AboutDialog extends Dialog {

    public AboutDialog(Context context) {
        super(context);
        setContentView(R.layout.about_dialog);
        TextView version = (TextView) findViewById(R.id.about_version);
        version.setText(context.getString(R.string.ss_about_version, ErApplication.getInstance().getAppVersion()));
        findViewById(R.id.about_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

package com.bradeto.erecording.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.bradeto.erecording.R;

/**
 * Shows the report_selection layout and puts its menu on the action bar.
 */
public class ReportSelectionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_selection);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.report_selection, menu);
		return true;
	}

}

/*
 * Reads and flips the voice preference held by ErecordingPreference; the menu title names the
 * action the next toggle would take.
 */
package com.bradeto.erecording.speech;

import android.content.Context;

import com.bradeto.erecording.R;
import com.bradeto.erecording.utilities.ErecordingPreference;

public class SpeechSettings {

	public String getMenuTitle(Context context) {
		// With voice on the title is the speech_off string, and with voice off it is speech_on.
		return ErecordingPreference.useVoice(context) ? context.getString(R.string.speech_off)
				: context.getString(R.string.speech_on);
	}

	public void toggleSpeech(Context context) {
		if (ErecordingPreference.useVoice(context)) {
			ErecordingPreference.setUseVoice(context, false);
		} else {
			ErecordingPreference.setUseVoice(context, true);
		}
	}

	public boolean useVoice(Context context) {
		return ErecordingPreference.useVoice(context);
	}
}

package com.bradeto.erecording.framework;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockActivity;
import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.google.PlayStore;
import com.bradeto.erecording.speech.SpeechSettings;

import java.util.Locale;

/***
 * This class extends RoboSherlockActivity and implements
 * OnInitListener. It is used for converting Text to Speech.
 *
 */
public abstract class SpeechActivity extends RoboSherlockActivity implements TextToSpeech.OnInitListener {

		/**
		 * TextToSpeech object
		 */
		private TextToSpeech tts;
		/**
		 * Request code for the TTS data check.
		 */
		private static final int MY_DATA_CHECK_CODE = 0;
		/**
		 * Variable for checking the status of language.
		 */
		private boolean languageAvailable = false;
		
		/**
		 * Variable for checking the status of speech.
		 */
		private boolean ttsAvailable = false;
		
		/**
		 * reference variable for NO_LANGUAGE_AVAILABLE constant.
		 */
		protected static final int NO_LANGUAGE_AVAILABLE = R.id.NO_LANGUAGE_AVAILABLE;
		/**
		 * reference variable for NO_TTS_AVAILABLE constant.
		 */
		protected static final int NO_TTS_AVAILABLE = R.id.NO_TTS_AVAILABLE;
		/**
		 * refernce variable for TEXT_TO_SPEECH_SUCCES constant.
		 */
		protected static final int TEXT_TO_SPEECH_SUCCES = R.id.TEXT_TO_SPEECH_SUCCES;		
		
		@Inject
		private PlayStore playStore;
		
		private SpeechSettings speechSettings;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			speechSettings = new SpeechSettings();
			// check for TTS data
			verifyPrerequisites();
		}

		@Override
		protected void onResume() {			
			super.onResume();
		}
			
		@Override
		protected void onPause() {	
			// Deactivate TTS engine
			if (tts != null) {	
				// The engine is only stopped here so it can be reused after resume. It is shut
				// down in onDestroy.
				tts.stop();
			}
			super.onPause();
		}

		@Override
		protected  void onDestroy() {
			// Shutdown TTS engine
			if (tts != null) {
				tts.stop();
				tts.shutdown();
			}
			super.onDestroy();
		}
	
		/**
		 * Starts the check for TTS data. Speech is marked as available
		 * if the check could be started.
		 */
		 public void verifyPrerequisites() {
			// ttsAvailable only records that the check activity was launched. Whether voice data
			// is present arrives later in onActivityResult.
			try {
				Intent checkTTSIntent = new Intent();
		        checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		        startActivityForResult(checkTTSIntent, MY_DATA_CHECK_CODE);
		        ttsAvailable = true;
			} catch (Exception e) {
				ttsAvailable = false;
			}
		}
		
		/**
		 * Speaks the given text. 
		 *
		 * @param textToBeSpoken - string that will be converted to speech.
		 * @return - int value from ids.xml file, indicating if the speech is successful
		 */
		public int speak(String textToBeSpoken){
			return speak(textToBeSpoken, null);
		}
		
		/**
		 * Speaks the given text. 
		 *
		 * @param textToBeSpoken - string that will be converted to speech.
		 * @return - int value from ids.xml file, indicating if the speech is successful
		 */
		public int speak(String textToBeSpoken, Runnable runOnUIThread) {
			int result;
			// Until onInit has run setLanguage, languageAvailable is false and this returns
			// NO_LANGUAGE_AVAILABLE without speaking.
			if(!ttsAvailable){
				result = NO_TTS_AVAILABLE;
			}else if (!languageAvailable) {				
				result = NO_LANGUAGE_AVAILABLE;
			}else {
				// Success is reported even when voice output is off in settings, in which case
				// nothing is spoken. QUEUE_FLUSH drops any utterance still queued.
				if (speechSettings.useVoice(this)) {
					tts.speak(textToBeSpoken, TextToSpeech.QUEUE_FLUSH, null);
				}
				result = TEXT_TO_SPEECH_SUCCES;
			}
			return result;
		}
		
		public void shutDown(){
			tts.shutdown();
		}
		
		@Override
		protected  void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (requestCode == MY_DATA_CHECK_CODE) {
				if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {					
					// Binding is asynchronous; onInit is called on this activity once the engine
					// is ready.
					tts = new TextToSpeech(this, this);
				} else {
					// missing data, install it
						try {
							// The installer starts only when the Play Store is present. tts stays
							// null and languageAvailable false, so speak keeps returning
							// NO_LANGUAGE_AVAILABLE.
							if (playStore.isPlayStoreInstalled(this)) {
								Intent installTTSIntent = new Intent();
					        installTTSIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
					        startActivity(installTTSIntent);
							}
						} catch (Exception e) {
							ttsAvailable = false;
						}
					}				
			}				
		}
		
		/**
		 * Checks which languages are available and sets the language.
		 */
		public void setLanguage() {
			Locale currentLoc = Locale.getDefault();
		
			// A negative result means the language is missing or unsupported. The order tried is
			// the device locale, then UK English, then generic English.
			if (tts.isLanguageAvailable(currentLoc) >= 0) {
				tts.setLanguage(currentLoc);
				languageAvailable = true;
			}
			else if (tts.isLanguageAvailable(Locale.UK) >= 0) {
				tts.setLanguage(Locale.UK);
				languageAvailable = true;
			}
			else if (tts.isLanguageAvailable(Locale.ENGLISH) >= 0) {
				tts.setLanguage(Locale.ENGLISH);
				languageAvailable = true;
			}else{
				languageAvailable = false;
			}
		}
		
		@Override
		public void onInit(int initResult) {							
			setLanguage();
		}	
}

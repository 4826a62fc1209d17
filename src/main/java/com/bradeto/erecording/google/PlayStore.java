package com.bradeto.erecording.google;

import android.content.Context;

public interface PlayStore {
	// Store the Installation source for computation
	// purpose
	class INSTALLATION_SOURCE {
		/**
		 * Codes returned by getInstallationSource; any installer that is not Google Play maps to
		 * OTHER.
		 */
		public final static int GOOGLE_PLAY = 1;
		public final static int OTHER = 2;
	}

	boolean isPlayStoreInstalled(Context ctx);

	int getInstallationSource(Context context);

}

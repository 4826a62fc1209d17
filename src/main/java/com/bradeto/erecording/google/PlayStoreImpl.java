/*
 * Answers two questions through the PackageManager of the given Context: whether a Play Store
 * package is present on the device, and which installer put this app there, mapped onto the
 * INSTALLATION_SOURCE constants. Neither method keeps state beyond the shared class logger.
 */
package com.bradeto.erecording.google;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bradeto.erecording.log.Logger;
import com.bradeto.erecording.log.LoggerFactory;

import java.util.List;

public class PlayStoreImpl implements PlayStore {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(PlayStoreImpl.class.getName());

	private static final String GooglePlayStorePackageNameOld = "com.google.market";
	private static final String GooglePlayStorePackageNameNew = "com.android.vending";

	/**
	 * @return true if the Google Play Store is installed on the device
	 */
	public boolean isPlayStoreInstalled(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		// The GET_UNINSTALLED_PACKAGES flag also lists packages removed with their data kept, so
		// such a Play Store still counts as installed.
		List<PackageInfo> packs = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

		// Either package name matches, and the scan stops at the first match.
		for (PackageInfo packInfo : packs) {
			if (packInfo.packageName.equals(GooglePlayStorePackageNameOld)
					|| packInfo.packageName.equals(GooglePlayStorePackageNameNew))
				return true;
		}
		return false;
	}

	@Override
	public int getInstallationSource(Context context) {
		// OTHER is the default, so a missing installer or any unrecognised one ends as OTHER.
		int source = INSTALLATION_SOURCE.OTHER;

		PackageManager pkg = context.getPackageManager();
		String installer = pkg
				.getInstallerPackageName(context.getPackageName());

		if (installer == null) {
			LOGGER.v("installationSource null: INSTALLATION_SOURCE.OTHER");
		} else {
			LOGGER.v("installationSource: " + installer);
            // This is a prefix match, so any installer name starting with either string yields
            // GOOGLE_PLAY.
            if (installer.startsWith("com.google.android.feedback")
                    || installer.startsWith("com.android.vending")) {
				LOGGER.d("installationSource: INSTALLATION_SOURCE.GOOGLE_PLAY");
				source = INSTALLATION_SOURCE.GOOGLE_PLAY;
			} else {
                LOGGER.v("installationSource: INSTALLATION_SOURCE.GOOGLE_PLAY");
			}
		}

		return source;
	}

}

/*
 * Lazily builds and caches one Guice injector from GuiceModule, replacing bindings with
 * GuiceOverride entries or a class set through setModule; getInstance resolves types through it
 * and reset drops the cache. Overrides take effect only if registered before the first getInstance
 * call or followed by reset.
 */
package com.bradeto.erecording.framework;

import android.util.Log;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.util.Modules;

public class GuiceInjector {

	private static Injector injector = null;
	private static Class moduleClass = null;
	private static final String TAG = GuiceInjector.class.getName();

	@SuppressWarnings("rawtypes")
	private GuiceInjector() {

	}

	@SuppressWarnings("rawtypes")
	@Deprecated
	public static void setModule(Class module) {
		Log.d(TAG, "Add overwriting module to guice: " + module.getName());
		// Only read when the injector is next built; the class needs a no-argument constructor and
		// must extend AbstractModule.
		moduleClass = module;
	}

	private static Injector getInjector() {
		if (injector == null) {

			Log.d(TAG, "Bootstrap GuiceModule");
			if (GuiceOverride.hasOverrides()) {
				Log.d(TAG, "Override implementations found in GuiceOverride.");
				injector = Guice
						.createInjector(Modules
								.override(new GuiceModule())
								.with(new GuiceOverride()));
			} else {
				Log.d(TAG, "Set standard implementation in GuiceModule.");
				injector = Guice.createInjector(new GuiceModule());
			}

			// When set, this replaces the injector built above with GuiceModule plus this module
			// only, so GuiceOverride entries are not applied; if instantiation fails the earlier
			// injector stays.
			if (moduleClass != null) {
				Log.d(TAG, "Override module found: " + moduleClass.getName());
				AbstractModule m = null;
				try {
					m = (AbstractModule) moduleClass.newInstance();
					injector = Guice.createInjector(Modules
							.override(new GuiceModule()).with(m));				
				} catch (InstantiationException e) {
					Log.e(TAG, "exception", e);
				} catch (IllegalAccessException e) {
					Log.e(TAG, "exception", e);
				}
			}
		}
		return injector;
	}

	public static <T> T getInstance(Class<T> arg) {
		if (injector == null) {
			getInjector();
		}
		return injector.getInstance(arg);
	}

	public static void reset() {
		injector = null;
	}
}

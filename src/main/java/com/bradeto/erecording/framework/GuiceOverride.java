/*
 * Collects test-time replacement bindings in two static maps, class-to-class through inject and
 * class-to-object through injectMock, which configure turns into Guice bindings when GuiceInjector
 * builds its injector. Registering again for the same class replaces the earlier entry, and clear
 * empties both maps.
 */
package com.bradeto.erecording.framework;

import com.google.inject.AbstractModule;

import java.util.HashMap;
import java.util.Map;

public class GuiceOverride extends AbstractModule {

	static Map<Class, Class> injects = new HashMap<Class, Class>();
	static Map<Class, Object> mockInjects = new HashMap<Class, Object>();

	@Override
	protected void configure() {
		for (Map.Entry<Class, Class> entry : injects.entrySet()) {
			bind(entry.getKey()).to(entry.getValue());
		}
		for (Map.Entry<Class, Object> entry : mockInjects.entrySet()) {
			bind(entry.getKey()).toInstance(entry.getValue());
		}
	}

	public static <T> void inject(Class<T> clazz, Class<?> to) {
		injects.put(clazz, to);
	}


	public static <T> void injectMock(Class<T> clazz, T to) {
		mockInjects.put(clazz, to);
	}

	public static void clear() {
		injects.clear();
		mockInjects.clear();
	}

	public static boolean hasOverrides() {
		return injects.size() > 0 || mockInjects.size() > 0;
	}
}

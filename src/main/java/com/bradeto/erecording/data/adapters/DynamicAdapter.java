package com.bradeto.erecording.data.adapters;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * DynamicAdapter translates objects by copying the properties with the same core name.
 * 
 * Source and target properties have same core name if they have the same name but one of them has the "set" prefix and the other "get".
 * 
 * PropertyAdapters can be registered to do transformations on specific properties.
 *
 */
public class DynamicAdapter {
	private static final int START_INDEX_3 = 3;
	private static final int START_INDEX_2 = 2;
	private static final String TAG = DynamicAdapter.class.getName();

	private Map<Class<?>, PropertyAdapter<Object, Object>> transformationAdapters = new HashMap<Class<?>, PropertyAdapter<Object, Object>>();

	/**
	 * Keyed by class, so registering twice for the same key replaces the earlier adapter. The
	 * unchecked cast means a mismatched adapter only fails when used.
	 */
	public void registerAdapter(Class<?> adapterPairKey, PropertyAdapter<?, ?> propertyAdapter) {
		transformationAdapters.put(adapterPairKey, (PropertyAdapter<Object, Object>)propertyAdapter);
	}

	/**
	 * Creates a new instance of the target class and copies the matching properties from the source.
	 * 
	 * @param source the object to copy the properties from
	 * @param targetClass the class of the object to create
	 * @return the new object, null if it could not be instantiated
	 */
	public <S, T> T from(S source, Class<T> targetClass) {
		T target = null;
		try {
			// newInstance needs an accessible no-argument constructor. On failure the error is
			// logged, null is returned and nothing is copied.
			target = targetClass.newInstance();
		} catch (InstantiationException e) {
			Log.e(this.TAG, "Exception creating instance of T : " + targetClass.getName(), e);
			return target;
		} catch (IllegalAccessException e) {
			Log.e(this.TAG, "Exception creating instance of T : " + targetClass.getName(), e);
			return target;
		} 
		// getMethods returns public methods only, inherited ones included.
		List<Method> sourceGetters = getGetters(source.getClass());
		List<Method> targetSetters = getSetters(targetClass);

		for(Method setter: targetSetters) {
			handleDefaultAdapter(setter, target, source, sourceGetters);
		}
		return target;
	}

	/**
	 * A setter is invoked once for every matching getter, so when several match, the last in
	 * getMethods order wins. Invocation errors are logged and skipped.
	 */
	private <S, T> boolean handleDefaultAdapter(Method setter, T target, S source, List<Method> sourceGetters) {
		String coreNameSetter = getCoreName(setter);

		//Copy matching properties
		boolean setterCalled = false; 
		for (Method getter : sourceGetters) {
			String coreName = getCoreName(getter); 
			if (coreName.equals(coreNameSetter) && compatibleTypes(getter, setter)) { //test that types are the same
				try { 
					setter.invoke(target, getter.invoke(source, (Object[])null));
					setterCalled = true;
				} catch (IllegalAccessException e) {
					Log.e(this.TAG, "Exception setting property: " + coreName , e);
				} catch (IllegalArgumentException e) {
					Log.e(this.TAG, "Exception setting property: " + coreName , e);
				} catch (InvocationTargetException e) {
					Log.e(this.TAG, "Exception setting property: " + coreName , e);
				}
			}
		}
		return setterCalled;
	} 

	/**
	 * This method return true if the return type of the getter is the input parameter type of the setter
	 * 
	 * @return true if the getter returns the type the setter takes, false otherwise
	 * 
	 */
	private boolean compatibleTypes(Method getter, Method setter) {
		// Requires exact type identity. For example, int does not match Integer, and a subclass
		// does not match its supertype, so such properties are left unset.
		return getter.getReturnType() == setter.getParameterTypes()[0];
	}

	/**
	 * Return the part of the name that is common between the setter and the getter
	 */
	private String getCoreName(Method m) {
		// The prefix is cut. For example, "getName" and "setName" both
		// give "name", while "isActive" and "setActive" both give "active".
		String name = m.getName();
		// Names no longer than their prefix yield null.
		if (name != null && name.startsWith("is") && name.length()>START_INDEX_2)
			return name.substring(START_INDEX_2).toLowerCase(Locale.getDefault());
		else if (name != null && name.length() > START_INDEX_3) 
			return name.substring(START_INDEX_3).toLowerCase(Locale.getDefault());
		else 
			return null;
	}

	/**
	 * Return the getters of the class
	 */
	private <S> List<Method> getGetters(Class<S> aClass) {
		Method[] methods = aClass.getMethods();
		List<Method> getters = new ArrayList<Method>();
		for(Method m: methods) {
			if (isGetter(m)) {
				getters.add(m);
			}
		} 

		return getters;
	}

	/**
	 * Return the setters of the class
	 */
	private <T> List<Method> getSetters(Class<T> aClass) {
		Method[] methods = aClass.getMethods();
		List<Method> setters = new ArrayList<Method>();
		for(Method m: methods) {
			if (isSetter(m)) {
				setters.add(m);
			}
		} 

		return setters;
	}

	/**
	 * Return whether the method is a getter
	 */
	private boolean isGetter(Method m) {
		// Needs no parameters and a non-void return. The "is" prefix is accepted for any return
		// type, not only boolean.
		return (m.getName().startsWith("get") || m.getName().startsWith("is")) && m.getParameterTypes().length == 0 && !void.class.equals(m.getReturnType());
	}

	/**
	 * Return whether the method is a setter
	 */
	private boolean isSetter(Method m) {
		// The return type is ignored, so setters that return a value also count.
		return m.getName().startsWith("set") && m.getParameterTypes().length == 1; 
	}

	/**
	 * Returns the live map, so changes made through it alter the registered adapters.
	 */
	protected Map<Class<?>, PropertyAdapter<Object, Object>> getTransformationAdapters() {
		return transformationAdapters;
	}

}

/*
 * Property adapter for app info that adds nothing beyond the generic copy: both directions hand
 * back the target object unchanged, since no field needs translating.
 */
package com.bradeto.erecording.data.adapters;

import com.bradeto.erecording.data.AppInfo;
import com.bradeto.erecording.model.AppInfoModel;

public class AppInfoAdapter implements PropertyAdapter<AppInfoModel, AppInfo> {

	@Override
	public com.bradeto.erecording.data.AppInfo toDataSpecific(
			com.bradeto.erecording.data.AppInfo dataObject, AppInfoModel classicObject) {
		return dataObject;
	}

	@Override
	public AppInfoModel toModelSpecific(AppInfoModel classicObject, com.bradeto.erecording.data.AppInfo dataObject) {
		return classicObject;
	}

}

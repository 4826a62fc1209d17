/*
 * Base data source that adds the application's current group id, meeting number and cycle number
 * to DatabaseAdapter's database access; each getter reads them from ErApplication on every call.
 */
package com.bradeto.erecording.dao.core;

import com.bradeto.erecording.framework.ErApplication;

public class DataSource extends DatabaseAdapter {

    
    @Deprecated
    public String getGroupId(){
        return ErApplication.getInstance().getGroupId().toString();
    }
    
    @Deprecated
    public long getActiveMeetingId() {
        return ErApplication.getInstance().getMeetingNumber();
    }
    
    @Deprecated
    public long getCycleNumber() {
        return ErApplication.getInstance().getCycleNumber();
    }

}

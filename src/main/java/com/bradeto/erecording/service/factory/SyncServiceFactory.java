/*
 * Returns the SyncService obtained from GuiceInjector each time get is called, without caching it.
 */
package com.bradeto.erecording.service.factory;

import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.service.SyncService;

public class SyncServiceFactory {
    public SyncService get(){
            return GuiceInjector.getInstance(SyncService.class);
    }
}

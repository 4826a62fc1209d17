/*
 * Returns the ResourceService obtained from GuiceInjector each time get is called; this class
 * caches nothing.
 */
package com.bradeto.erecording.service.factory;

import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.service.ResourceService;

public class ResourceServiceFactory {
    
    public ResourceService get(){
        return GuiceInjector.getInstance(ResourceService.class);
    }
    
}

/*
 * Each call to getResourceService builds a new ResourceServiceImpl; no instance is reused.
 */
package com.bradeto.erecording.service;

import com.bradeto.erecording.service.impl.ResourceServiceImpl;

public class ServiceFactory {
    public static ResourceService getResourceService() {
        return new ResourceServiceImpl();
    }
}

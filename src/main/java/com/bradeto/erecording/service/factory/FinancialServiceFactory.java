/*
 * Returns the FinancialService obtained from GuiceInjector each time get is called; this class
 * keeps no instance itself.
 */
package com.bradeto.erecording.service.factory;

import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.service.FinancialService;

public class FinancialServiceFactory {
    
    public FinancialService get(){
        return GuiceInjector.getInstance(FinancialService.class);
    }
}

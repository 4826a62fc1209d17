/*
 * Returns the IncomeExpenseService obtained from GuiceInjector each time get is called; this class
 * caches nothing.
 */
package com.bradeto.erecording.service.factory;

import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.service.IncomeExpenseService;

public class IncomeExpenseServiceFactory {
   
    public IncomeExpenseService get(){
        return GuiceInjector.getInstance(IncomeExpenseService.class);
    }
}

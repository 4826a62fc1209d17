/*
 * Contract for reporting the money available to pay out from one fund.
 */
package com.bradeto.erecording.fund;

import com.bradeto.erecording.math.Money;

public interface FundPayoutController {
    public Money getAvailableFunds();
}

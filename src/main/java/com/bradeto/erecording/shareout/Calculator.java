/*
 * Declares the share-out arithmetic: factors and ratios as floats derived from two Money totals,
 * and Money amounts scaled by such floats.
 */
package com.bradeto.erecording.shareout;

import com.bradeto.erecording.math.Money;

public interface Calculator {

    float calculateFactor(Money totalSavings, Money totalLoanFund);

    Money calculateShareOutByFactor(float shareOutFactor, Money memberSavings);

    Money calculateShareOutByRatio(float ratio, Money totalLoanFund);

    float calculateRatio(Money memberSavings, Money totalSavings);

    Money calculateProfitByRatio(float ratio, Money totalProfit);
}

/*
 * Computes share-out factors and ratios as float quotients of two Money totals, and scales a Money
 * value by such a float. The two division methods return 0 when either operand is null or zero, so
 * they never divide by zero. The three multiplication methods make no null check and need a
 * non-null Money.
 */
package com.bradeto.erecording.shareout;

import com.bradeto.erecording.math.Money;

public class CalculatorImpl implements Calculator {

    @Override
    public float calculateFactor(Money totalSavings, Money totalLoanFund) {
        // Example: a loan fund of 1500 and savings of 1000 give a factor of 1.5, while zero
        // savings gives 0 instead.
        if ((totalLoanFund != null) && !totalLoanFund.isZero() && (totalSavings != null) && !totalSavings.isZero()) {
            return totalLoanFund.toFloat(true) / totalSavings.toFloat(true);
        }
        return Float.valueOf(0);
    }

    @Override
    public float calculateRatio(Money memberSavings, Money totalSavings) {
        if ((memberSavings != null) && !memberSavings.isZero() && (totalSavings != null) && !totalSavings.isZero()) {
            return memberSavings.toFloat(true) / totalSavings.toFloat(true);
        }
        return Float.valueOf(0);
    }

    @Override
    public Money calculateShareOutByFactor(float shareOutFactor, Money memberSavings) {
        // Example: savings of 200 with a factor of 1.5 give a share-out of 300.
        return memberSavings.multiply(shareOutFactor);
    }

    @Override
    public Money calculateProfitByRatio(float ratio, Money totalProfit) {
        return totalProfit.multiply(ratio);
    }

    @Override
    public Money calculateShareOutByRatio(float ratio, Money totalLoanFund) {
        return totalLoanFund.multiply(ratio);
    }
}

package com.bradeto.erecording.model;

/**
 * FundPayoutModel carries one of these; statement totals split the same three ways.
 */
public enum FundType
{
	/**
	 * Loan fund of the group.
	 */
	LoanFund,
	/**
	 * Social fund of the group.
	 */
	SocialFund,
	/**
	 * Other fund.
	 */
	OtherFund
}

/*
 * Each constant's name() string is used as an intent extra key, for example from_shareout and
 * member_number in the expense screen.
 */
package com.bradeto.erecording.activity;

public enum Extra {
	message,
	member_status,
	member_id,
	member_name,
	meeting_id,
	member_number,
	member_fine_id,
	mode,
	registration_mode,
	from_social_fund,
	from_Pay_Loan,
	from_shareout,
	from_member_exit,
	from_member_exit_list,
	pay_full_loan,
	normal_loan_payment,
	member_shareout_amount,
	member_exit,
	member_exit_list,
	recover_group_mode,
	id,
	bank_recon,
	start_date,
	end_date,
	simulate_shareout,
	reportType,
	from,
	from_expense
}

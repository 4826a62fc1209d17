/*
 * Holds a group's loan rules for one cycle: interest rate, the loan multiplier stored as max loan
 * index, rollover and top-up permissions, and flags for how interest and fines apply. The static
 * factory builds an instance from positional arguments through the setters, and the no-argument
 * constructor is marked for Guice injection. Two nested static classes bundle rollover and top-up
 * flag pairs on their own and share no state with the outer object.
 */
package com.bradeto.erecording.model;

import com.google.inject.Inject;

/**
 * The group has to decide on some rules on how to run their group
 * for example if rollover repayment is allowed, etc
 */
public class LoanRules extends ModelBase {
    /**
     * Of this first block, the accessors below read and write only id, groupUUID and
     * maxLoanIndexEditCount; the other names here are not the fields the getters return.
     */
    private long id;
    private String groupUUID;
    private long cycleNumber;
    private float interestRate;
    private int maxRolloverAllowed;
    private int maxLoanIndex;
    private boolean allowRollover;
    private boolean allowLoanTopup;
	private boolean interestOnTopupAmountOnly;
	private boolean interestOnTotalLoanAmount;
	private boolean writeoffRolloveredLoan;
	private boolean fineAfterExceededRollovers;
    private boolean interestOnRolloverAmount;
    private boolean interestOnPartialShareout;
    private int maxLoanIndexEditCount;

    /**
     * These snake_case fields, plus loanMultiplier and cyclenumber, back the getters and setters;
     * for example getInterestRate returns interest_rate and getCycleNumber returns cyclenumber,
     * not interestRate or cycleNumber.
     */
    private float interest_rate;
    private int max_rollover_allowed;
    private int loanMultiplier;
    private boolean allow_rollover;
    private boolean allow_loan_topup;
    private boolean interest_on_topup_amnt_only;
    private boolean interest_on_total_loan_amnt;
    private boolean writeoff_rollovered_loan;
    private boolean fine_after_exceeded_rollovers;
    private boolean interest_on_rollover_amnt;
    private boolean interest_on_partial_shareout_calculations;
	private long cyclenumber;

	@Inject
    public LoanRules() {
	}

	/**
	 * Each argument goes through one setter, with loanMultiplier stored via setMaxLoanIndex; id is
	 * not among the arguments and stays 0. The boolean parameters are many and adjacent, so a
	 * swapped argument at a call site compiles silently.
	 */
	public static LoanRules getNewLoanRules(String groupUUID, long cyclenumber, float interest_rate, int loanMultiplier, boolean allow_rollover, int max_rollover_allowed,
											boolean interest_on_rollover_amnt, boolean writeoff_rollovered_loan, boolean fine_after_exceeded_rollovers, boolean allow_loan_topup,
											boolean interest_on_topup_amnt_only, boolean interest_on_total_loan_amnt, boolean interest_on_partial_shareout_calculations, int maxLoanIndexEditCount) {
		LoanRules rule = new LoanRules();
		rule.setCycleNumber(cyclenumber);
		rule.setAllowLoanTopup(allow_loan_topup);
		rule.setAllowRollover(allow_rollover);
		rule.setInterestOnPartialShareout(interest_on_partial_shareout_calculations);
		rule.setInterestRate(interest_rate);
		rule.setInterestOnTopupAmntOnly(interest_on_topup_amnt_only);
		rule.setInterestonTotalLoanAmnt(interest_on_total_loan_amnt);
		rule.setWriteoffRolloveredLoan(writeoff_rollovered_loan);
		rule.setMaxLoanIndex(loanMultiplier);
		rule.setMaxLoanIndexEditCount(maxLoanIndexEditCount);
		rule.setMaxRolloverAllowed(max_rollover_allowed);
		rule.setInterestonRolloverAmnt(interest_on_rollover_amnt);
		rule.setFineAfterExceededRollovers(fine_after_exceeded_rollovers);
		rule.setGroupID(groupUUID);
		return rule;
	}

	public void setInterestOnPartialShareout(boolean value) {
		interest_on_partial_shareout_calculations = value;
	}

	public boolean getInterestOnPartialShareout() {
		return interest_on_partial_shareout_calculations;
	}

	public void setFineAfterExceededRollovers(boolean value) {
		fine_after_exceeded_rollovers = value;
	}
	public boolean getFineAfterExceededRollovers() {
		return fine_after_exceeded_rollovers;
	}
	public void setWriteoffRolloveredLoan(boolean value) {
		writeoff_rollovered_loan = value;
	}

	public boolean getWriteoffRolloveredLoan() {
		return writeoff_rollovered_loan;
	}

	public void setInterestonTotalLoanAmnt(boolean value) {
		interest_on_total_loan_amnt = value;
	}
	public boolean getInterestonTotalLoanAmnt() {
		return interest_on_total_loan_amnt;
	}

	public void setInterestOnTopupAmntOnly( boolean value ) {
		interest_on_topup_amnt_only = value;
	}

	public boolean getInterestOnTopupAmntOnly() {
		return interest_on_topup_amnt_only;
	}

	public String getGroupID() {
		return groupUUID;
	}

	public void setGroupID(String id) {
		this.groupUUID = id;
	}

	public long getCycleNumber() {
		return cyclenumber;
	}

	public void setCycleNumber(long number) {
		this.cyclenumber = number;
	}

    public float getInterestRate() {
        return interest_rate;
    }

    public void setInterestRate(float rate) {
        this.interest_rate = rate;
    }

    /**
     * Max loan index and loan multiplier are the same stored value, loanMultiplier.
     */
    public int getMaxLoanIndex() {
        return loanMultiplier;
    }

    public void setMaxLoanIndex(int index) {
        this.loanMultiplier = index;
    }

    public boolean getAllowRollover() {
        return allow_rollover;
    }

    public void setAllowRollover(boolean b) {
        this.allow_rollover = b;
    }

    public int getMaxRolloverAllowed() {
        return max_rollover_allowed;
    }

    public void setMaxRolloverAllowed(int max) {
        this.max_rollover_allowed = max;
    }

    public boolean getAllowLoanTopup() {
        return allow_loan_topup;
    }

    public void setAllowLoanTopup(boolean b) {
        this.allow_loan_topup = b;
    }

    public boolean getInterestonRolloverAmnt() {
        return interest_on_rollover_amnt;
    }

    public void setInterestonRolloverAmnt(boolean value) {
        this.interest_on_rollover_amnt = value;
    }

    /**
     * Unlike most rule values, this one lives in the camelCase field maxLoanIndexEditCount.
     */
    public int getMaxLoanIndexEditCount() {
        return maxLoanIndexEditCount;
    }

    public void setMaxLoanIndexEditCount(int max_loanIndex_edit_count) {
        this.maxLoanIndexEditCount = max_loanIndex_edit_count;
    }


	public long getId() {
		return this.id;
	}

	public void setId(long value) {
		this.id = value;
	}

    /**
     * A standalone pair of rollover flags; being static, it holds its own copies and neither reads
     * nor changes the enclosing LoanRules fields.
     */
    public static class RollOverOptions {
        private boolean interest_on_rollover_amnt;
        private boolean fine_on_max_rollover;

        public RollOverOptions(boolean interest_on_rollover_amnt, boolean fine_on_max_rollover) {
            this.interest_on_rollover_amnt = interest_on_rollover_amnt;
            this.fine_on_max_rollover = fine_on_max_rollover;
        }

        public boolean getInterestonRolloverAmnt() {
            return interest_on_rollover_amnt;
        }

        public void setInterestonRolloverAmnt(boolean b) {
            this.interest_on_rollover_amnt = b;
        }

        public boolean getFineonMaxRollover() {
            return fine_on_max_rollover;
        }

        public void setFineonMaxRollover(boolean b) {
            this.fine_on_max_rollover = b;
        }
    }

    /**
     * The same pattern for top-up: two independent flags, and the class allows both, either or
     * neither to be true.
     */
    public static class LoanTopupOptions {

        private boolean interest_on_topup_amnt;
        private boolean interest_on_total_amnt;

        public LoanTopupOptions(boolean interest_on_topup_amnt, boolean interest_on_total_amnt) {
            this.interest_on_topup_amnt = interest_on_topup_amnt;
            this.interest_on_total_amnt = interest_on_total_amnt;
        }

        public boolean getInterestonTopupAmnt() {
            return interest_on_topup_amnt;
        }

        public void setInterestonTopupAmnt(boolean b) {
            this.interest_on_topup_amnt = b;
        }

        public boolean getInterestonTotalAmnt() {
            return interest_on_total_amnt;
        }

        public void setInterestonTotalAmnt(boolean b) {
            this.interest_on_total_amnt = b;
        }
    }
}

/*
 * Immutable value holding three flags that decide whether the add-collateral, repay and borrow
 * actions are shown on the loan dashboard. equals, hashCode and toString all use all three flags,
 * so two instances with the same flags are interchangeable.
 */
package com.blockchain.lending.presentation.dashboard;

public final class LoanDashboardActionsUi {
    public static final int $stable = 0;
    public final boolean showAddCollateral;
    public final boolean showBorrow;
    public final boolean showRepay;

    /**
     * Arguments run add-collateral, repay, borrow, which is not the field declaration order.
     * Swapping the last two at a call site compiles fine but shows the wrong action.
     */
    public LoanDashboardActionsUi(boolean showAddCollateral, boolean showRepay, boolean showBorrow) {
        this.showAddCollateral = showAddCollateral;
        this.showRepay = showRepay;
        this.showBorrow = showBorrow;
    }

    public final boolean getShowAddCollateral() {
        return this.showAddCollateral;
    }

    public final boolean getShowBorrow() {
        return this.showBorrow;
    }

    public final boolean getShowRepay() {
        return this.showRepay;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LoanDashboardActionsUi)) {
            return false;
        }
        LoanDashboardActionsUi loanDashboardActionsUi = (LoanDashboardActionsUi) other;
        return this.showAddCollateral == loanDashboardActionsUi.showAddCollateral && this.showRepay == loanDashboardActionsUi.showRepay && this.showBorrow == loanDashboardActionsUi.showBorrow;
    }

    public int hashCode() {
        // Combines the flags in constructor order with the usual 31 multiplier, consistent with
        // equals.
        return (((Boolean.hashCode(this.showAddCollateral) * 31) + Boolean.hashCode(this.showRepay)) * 31) + Boolean.hashCode(this.showBorrow);
    }

    public String toString() {
        return "LoanDashboardActionsUi(showAddCollateral=" + this.showAddCollateral + ", showRepay=" + this.showRepay + ", showBorrow=" + this.showBorrow + ")";
    }
}

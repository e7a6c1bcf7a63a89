/*
 * Immutable pair of a current day count and a threshold. equals and hashCode compare both ints, so
 * two instances with the same numbers are interchangeable.
 */
package com.blockchain.lending.presentation.loan.repay.enteramount;

public final class EarlyRepaymentDays {
    public final int current;
    public final int threshold;

    public EarlyRepaymentDays(int current, int threshold) {
        this.current = current;
        this.threshold = threshold;
    }

    public final int getCurrent() {
        return this.current;
    }

    public final int getThreshold() {
        return this.threshold;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EarlyRepaymentDays)) {
            return false;
        }
        EarlyRepaymentDays earlyRepaymentDays = (EarlyRepaymentDays) other;
        return this.current == earlyRepaymentDays.current && this.threshold == earlyRepaymentDays.threshold;
    }

    public int hashCode() {
        // Combines the fields with the usual multiplier 31. For example, current = 3 and threshold
        // = 7 give 3 * 31 + 7 = 100.
        return (Integer.hashCode(this.current) * 31) + Integer.hashCode(this.threshold);
    }

    public String toString() {
        return "EarlyRepaymentDays(current=" + this.current + ", threshold=" + this.threshold + ')';
    }
}

/*
 * Holds the outstanding amounts, fee flag and rates for one borrow preview, compared by value over
 * all nine constructor fields. equals, hashCode and toString are written out by hand, so a new
 * field must be added to all three. If it is left out of hashCode, equal previews could hash
 * differently.
 */
package com.blockchain.lending

import info.blockchain.balance.Money

class BorrowPreview(
    val id: String,
    val outstandingPrincipal: Money,
    val outstandingInterest: Money,
    val outstandingBalance: Money,
    val daysSinceLastBorrowing: Int,
    val earlyRepaymentFeeActive: Boolean,
    val interestRate: Double,
    val ltvChange: LtvChange?,
    val interestRates: LendingInterestRates?
) {
    /**
     * Two previews are equal only when every field matches; the two nullable fields match when
     * both are null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BorrowPreview) return false

        if (id != other.id) return false
        if (outstandingPrincipal != other.outstandingPrincipal) return false
        if (outstandingInterest != other.outstandingInterest) return false
        if (outstandingBalance != other.outstandingBalance) return false
        if (daysSinceLastBorrowing != other.daysSinceLastBorrowing) return false
        if (earlyRepaymentFeeActive != other.earlyRepaymentFeeActive) return false
        // compareTo is used instead of == so that equality agrees with Double.hashCode below: NaN
        // equals NaN, and 0.0 and -0.0 count as different.
        if (interestRate.compareTo(other.interestRate) != 0) return false
        if (ltvChange != other.ltvChange) return false
        if (interestRates != other.interestRates) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + outstandingPrincipal.hashCode()
        result = 31 * result + outstandingInterest.hashCode()
        result = 31 * result + outstandingBalance.hashCode()
        result = 31 * result + daysSinceLastBorrowing.hashCode()
        result = 31 * result + earlyRepaymentFeeActive.hashCode()
        result = 31 * result + interestRate.hashCode()
        // A missing ltvChange or interestRates hashes as 0, so previews without them still hash
        // without throwing.
        result = 31 * result + (ltvChange?.hashCode() ?: 0)
        result = 31 * result + (interestRates?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BorrowPreview(id=$id, " +
                "outstandingPrincipal=$outstandingPrincipal, " +
                "outstandingInterest=$outstandingInterest, " +
                "outstandingBalance=$outstandingBalance, " +
                "daysSinceLastBorrowing=$daysSinceLastBorrowing, " +
                "earlyRepaymentFeeActive=$earlyRepaymentFeeActive, " +
                "interestRate=$interestRate, " +
                "ltvChange=$ltvChange, " +
                "interestRates=$interestRates)"
    }
}

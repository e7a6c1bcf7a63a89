package com.blockchain.lending

import info.blockchain.balance.Money
import java.util.Calendar

/**
 * Every loan state carries the same base fields. collateralAmount stays private here, so each
 * subclass must redeclare it as its own public property to expose it.
 */
sealed class DefiLoan(
    open val id: String,
    open val tranche: LendingTranche,
    private val collateralAmount: Money,
    open val borrowedAmount: Money,
    open val borrowedAmountFiat: Money?,
    open val expirationDate: Calendar
) {

    /**
     * Only an open loan carries its status, interest terms and the address that receives the
     * collateral back.
     */
    data class Open(
        val status: OpenLoanStatus,
        override val id: String,
        override val tranche: LendingTranche,
        val collateralAmount: Money,
        override val borrowedAmount: Money,
        override val borrowedAmountFiat: Money?,
        override val expirationDate: Calendar,
        val interestRatePercent: Float,
        val interestAmount: Money,
        val collateralReturnAddress: String
    ) : DefiLoan(
        id,
        tranche,
        collateralAmount,
        borrowedAmount,
        borrowedAmountFiat,
        expirationDate
    )

    /**
     * A repaid loan adds repaidAtDate, kept apart from expirationDate, which it still carries.
     */
    data class Repaid(
        override val id: String,
        override val tranche: LendingTranche,
        val collateralAmount: Money,
        override val borrowedAmount: Money,
        override val borrowedAmountFiat: Money?,
        override val expirationDate: Calendar,
        val repaidAtDate: Calendar
    ) : DefiLoan(
        id,
        tranche,
        collateralAmount,
        borrowedAmount,
        borrowedAmountFiat,
        expirationDate
    )

    /**
     * A defaulted loan holds only the shared fields, with no repayment date or interest terms.
     */
    data class Defaulted(
        override val id: String,
        override val tranche: LendingTranche,
        val collateralAmount: Money,
        override val borrowedAmount: Money,
        override val borrowedAmountFiat: Money?,
        override val expirationDate: Calendar
    ) : DefiLoan(
        id,
        tranche,
        collateralAmount,
        borrowedAmount,
        borrowedAmountFiat,
        expirationDate
    )
}

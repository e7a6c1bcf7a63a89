/*
 * Derives a fee map, executability and available balance from a pending transaction, its errors
 * and a deposit fee, recomputing each on every read.
 */
package com.blockchain.perps.domain.deposit

import com.blockchain.coincore.PendingTx
import com.blockchain.coincore.ValidationState
import com.blockchain.perps.domain.positions.TxError
import com.blockchain.extensions.filterNotNullValues
import info.blockchain.balance.Money

data class TradingDepositTransaction(
    val pendingTx: PendingTx?,
    val txErrors: List<TxError>,
    val depositFee: Money?,
) {
    // Fees that are not known yet are left out
    val fees: Map<FeeType, Money>
        get() = mapOf(
            FeeType.Deposit to depositFee,
            FeeType.Withdrawal to pendingTx?.feeAmount
        ).filterNotNullValues()

    /**
     * A null pendingTx gives false even when there are no errors.
     */
    val canBeExecuted: Boolean
        get() = txErrors.isEmpty() &&
            pendingTx?.validationState == ValidationState.CAN_EXECUTE

    /**
     * Null until a pendingTx exists.
     */
    val available: Money?
        get() = pendingTx?.availableBalance
}

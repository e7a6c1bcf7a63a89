/*
 * Snapshot of a deposit: the engine's pending transaction plus deposit errors, from which fees,
 * available balance and executability are read.
 */
package com.blockchain.predictions.domain.deposit

import com.blockchain.coincore.PendingTx
import com.blockchain.coincore.ValidationState
import com.blockchain.extensions.filterNotNullValues
import info.blockchain.balance.Money

data class TradingDepositTransaction(
    val pendingTx: PendingTx?,
    val txErrors: List<TradingDepositTxError>
) {
    val fees: Map<FeeType, Money> get() =
        mapOf(
            FeeType.Withdrawal to this.pendingTx?.feeAmount
        ).filterNotNullValues()

    /**
     * Both checks must pass, so a missing pendingTx alone makes this false.
     */
    val canBeExecuted: Boolean
        get() = txErrors.isEmpty() && pendingTx?.validationState == ValidationState.CAN_EXECUTE

    val available: Money? get() = pendingTx?.availableBalance
}

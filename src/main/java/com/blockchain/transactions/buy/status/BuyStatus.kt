/*
 * Models each state a buy order can reach as a sealed set of data classes. Every state carries its
 * own list of BuyStatusButton values plus whatever data that state needs. Because the interface is
 * sealed, a when over BuyStatus can cover every case without an else branch.
 */
package com.blockchain.transactions.buy.status

import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.transactions.buy.common.BuyRecurringBuy
import info.blockchain.balance.Money
import java.math.BigDecimal

sealed interface BuyStatus {
    val buttons: List<BuyStatusButton>

    data class AwaitingFunds(
        val cryptoAmount: String,
        override val buttons: List<BuyStatusButton>,
    ) : BuyStatus

    data class Verification3ds(
        override val buttons: List<BuyStatusButton>,
    ) : BuyStatus

    data class VerificationCvv(
        val cvvLength: Int,
        override val buttons: List<BuyStatusButton>,
    ) : BuyStatus

    data class ToDo(
        override val buttons: List<BuyStatusButton>,
    ) : BuyStatus

    /**
     * Only fiatAmount is required here, while orderId, cryptoAmount and revenue are nullable, so
     * readers must handle a success that lacks them.
     */
    data class Successful(
        val finalAmount: String,
        val recurringBuy: BuyRecurringBuy,
        override val buttons: List<BuyStatusButton>,
        val orderId: String?,
        val cryptoAmount: Money?,
        val fiatAmount: Money,
        val revenue: BigDecimal?
    ) : BuyStatus

    /**
     * failureReason is nullable, so a failure may arrive with no reason text.
     */
    data class Failed(
        val failureReason: String?,
        override val buttons: List<BuyStatusButton>,
    ) : BuyStatus

    data class Timeout(
        val paymentMethodType: PaymentMethodType,
        override val buttons: List<BuyStatusButton>,
    ) : BuyStatus
}

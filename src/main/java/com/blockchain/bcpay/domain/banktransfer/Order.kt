package com.blockchain.bcpay.domain.banktransfer

import com.blockchain.api.bcpay.generated.model.NextactionBankTransferContent
import info.blockchain.balance.Money

/** A bank-transfer deposit's order: [amount] is what the payer sends, by the [paymentDetails] given. */
data class Order(
    val id: String,
    val type: OrderType,
    val amount: Money,
    val paymentDetails: PaymentDetails?,
) {
    fun isTerminal(): Boolean =
        type == OrderType.FINISHED || type == OrderType.CANCELLED || type == OrderType.FAILED || type == OrderType.EXPIRED
}

/** The bank details the payer transfers to. */
data class PaymentDetails(val instructions: NextactionBankTransferContent?)

enum class OrderType {
    PENDING,
    FUNDING,
    WITHDRAWING,
    FINISHED,
    CANCELLED,
    FAILED,
    EXPIRED
}

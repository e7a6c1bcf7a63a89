/*
 * Builds a copy of a transaction that carries the given limits and price, leaving the passed-in
 * transaction unchanged.
 */
package com.blockchain.bcpay.domain.transaction

import com.blockchain.bcpay.domain.quote.BcPayPrice
import com.blockchain.domain.paymentmethods.model.PaymentLimits

class BcPayTransactionLimitsPriceMerge {
    suspend operator fun invoke(
        transaction: BcPayTransaction,
        limits: PaymentLimits,
        price: BcPayPrice
    ): BcPayTransaction =
        transaction.copy(
            limits = limits,
            price = price
        )
}

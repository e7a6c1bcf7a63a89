/*
 * Holds one pay transaction as an immutable value whose fields all default to null or empty, so it
 * can be filled in gradually before preview.
 */
package com.blockchain.bcpay.domain.transaction

import com.blockchain.bcpay.domain.quote.BcPayPrice
import com.blockchain.bcpay.domain.quote.BcPayQuote
import com.blockchain.domain.paymentmethods.model.PaymentLimits
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import info.blockchain.balance.Money

data class BcPayTransaction(
    val amount: Money? = null,
    val limits: PaymentLimits? = null,
    val destination: BcPayDestinationAddress? = null,
    val paymentMethodType: PaymentMethodType? = null,
    val paymentMethod: PaymentMethod? = null,
    val price: BcPayPrice? = null,
    val quote: BcPayQuote? = null,
    val txErrors: List<BcPayTxError> = emptyList()
) {
    /**
     * True only with no errors, a positive amount, a price and a payment method; a zero amount
     * gives false, while quote, limits and destination are never checked here.
     */
    val canBePreviewed: Boolean
        get() = txErrors.isEmpty() &&
            amount != null &&
            amount.isPositive &&
            price != null &&
            paymentMethod != null
}

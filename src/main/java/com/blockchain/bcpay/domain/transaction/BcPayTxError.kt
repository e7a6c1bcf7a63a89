package com.blockchain.bcpay.domain.transaction

import com.blockchain.bcpay.domain.quote.BcPayError
import info.blockchain.balance.Money

/**
 * BCPay checkout-specific errors.
 *
 * Represents errors that can occur during the BCPay checkout flow,
 * from quote to payment processing.
 */
sealed class BcPayTxError {

    /** Whether the error is recoverable. */
    abstract val isRecoverable: Boolean

    /** Error fetching quote */
    data class QuoteError(val error: BcPayError) : BcPayTxError() {
        override val isRecoverable: Boolean = true
    }

    /** Error fetching price */
    data class PriceError(val error: BcPayError) : BcPayTxError() {
        override val isRecoverable: Boolean = true
    }

    /** Error processing payment */
    data class PaymentError(val error: BcPayError) : BcPayTxError() {
        /**
         * Payment failures are the only non-recoverable case; since the flag is abstract, every
         * new subclass must choose its own value.
         */
        override val isRecoverable: Boolean = false
    }

    /** Amount is below minimum */
    data class BelowMin(val min: Money) : BcPayTxError() {
        /**
         * BelowMin and AboveMax carry the limit that was crossed, not the amount that was entered.
         */
        override val isRecoverable: Boolean = true
    }

    /** Amount is above maximum */
    data class AboveMax(val max: Money) : BcPayTxError() {
        override val isRecoverable: Boolean = true
    }
}

/*
 * Models a payment destination as one of two closed variants; a DeFi one has a free-text label and
 * no extra fee, a market one a resource label and a supplied fee.
 */
package com.blockchain.bcpay.domain.destination

import info.blockchain.balance.Currency
import info.blockchain.balance.Money

sealed class BcPayDestination {
    abstract val address: String
    abstract val labelRes: Int?
    abstract val label: String?
    abstract val currency: Currency
    abstract val extraFee: Money

    data class DefiDestination(
        override val address: String,
        override val label: String,
        override val currency: Currency
    ) : BcPayDestination() {
        /**
         * Recomputed on each read as zero in the destination's own currency.
         */
        override val extraFee: Money
            get() = Money.zero(currency)
        override val labelRes: Int?
            get() = null
    }

    data class MarketDestination(
        override val address: String,
        override val labelRes: Int?,
        override val currency: Currency,
        override val extraFee: Money
    ) : BcPayDestination() {
        override val label: String?
            get() = null
    }
}

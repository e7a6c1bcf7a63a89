/*
 * Models the terms-and-conditions variants of a buy checkout as a closed hierarchy, so callers can
 * match every case exhaustively; only Simple variants carry a read-more flag.
 */
package com.blockchain.transactions.buy.checkout

sealed interface BuyCheckoutDetailTermsAndConditions {
    sealed class Simple(open val showReadMore: Boolean) : BuyCheckoutDetailTermsAndConditions {
        data object MarketActivity : Simple(showReadMore = false)

        data class OpenBanking(val tosLink: String) : Simple(showReadMore = false)

        /**
         * Read-more shows only for a positive lock period: days = 0 gives false, days = 3 gives
         * true.
         */
        data class WithdrawalLocks(val days: Long) : Simple(showReadMore = days > 0L)

        /**
         * Always shows read-more, whatever withdrawalLocksDays holds.
         */
        data class Ach(
            val fiatAmount: String,
            val bankLabel: String,
            val cryptoTicker: String,
            val cryptoAmount: String,
            val withdrawalLocksDays: Long,
            val recurringBuyEnabled: Boolean
        ) : Simple(showReadMore = true)
    }

    data class ExternalProvider(
        val fiatAmount: String,
        val cryptoTicker: String,
        val authorizationUrl: String,
        val disclosuresUrl: String
    ) : BuyCheckoutDetailTermsAndConditions
}

/*
 * Sends each borrow step to two sinks: the general analytics service and the deep-link analytics
 * service. Each sink call is wrapped on its own, so if the first throws, the second still runs.
 * The preview path reads the currency and amount once and converts the amount to USD through the
 * exchange-rate flow. It then feeds the same values to both events so they agree.
 */
package com.blockchain.lending.presentation.analytics

import com.blockchain.analytics.Analytics
import com.blockchain.analytics.DeepLinkAnalytics
import com.blockchain.analytics.events.DeepLinkAnalyticsEvent
import com.blockchain.analytics.events.DeepLinkAnalyticsParam
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.firstOutcome
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.getOrNull
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money

/**
 * Logs borrow attribution events to both analytics and deep-link analytics.
 * Tracking failures are reported as non-fatal and never propagate.
 */
class BorrowAttributionTracker(
    private val analytics: Analytics,
    private val deepLinkAnalytics: DeepLinkAnalytics,
    private val exchangeRatesDataManager: ExchangeRatesDataManager,
    private val remoteLogger: RemoteLogger,
) {

    fun trackBorrowStarted() {
        runCatching {
            analytics.logEvent(BorrowAttributionAnalytics.BorrowStarted)
        }.onFailure { throwable ->
            remoteLogger.logNonFatal(throwable, "Failed to track Borrow attribution event=borrow_started")
        }

        val event = DeepLinkAnalyticsEvent.BorrowStarted
        runCatching {
            deepLinkAnalytics.logEvent(event)
        }.onFailure { throwable ->
            remoteLogger.logNonFatal(throwable, "Failed to track Borrow attribution event=${event.value}")
        }
    }

    suspend fun trackBorrowPreviewed(money: Money, interestRate: Double?) {
        val assetTicker = money.currencyCode
        // Amount in the asset's own units as a Double, reused by both events.
        val assetAmount = money.toBigDecimal().toDouble()
        // Resolved before any logging, so both events wait on the rate lookup.
        val amountUsd = toUsd(money)

        runCatching {
            analytics.logEvent(
                BorrowAttributionAnalytics.BorrowPreviewed(
                    asset = assetTicker,
                    amount = assetAmount,
                    amountUsd = amountUsd,
                    interestRate = interestRate,
                )
            )
        }.onFailure { throwable ->
            remoteLogger.logNonFatal(throwable, "Failed to track Borrow attribution event=borrow_previewed")
        }

        val event = DeepLinkAnalyticsEvent.BorrowPreviewed
        runCatching {
            deepLinkAnalytics.logEvent(
                event = event,
                params = previewedAppsFlyerParams(assetTicker, assetAmount, amountUsd, interestRate)
            )
        }.onFailure { throwable ->
            remoteLogger.logNonFatal(throwable, "Failed to track Borrow attribution event=${event.value}")
        }
    }

    /**
     * Mirrors the analytics event params under deep-link keys; InterestRate is added only when a
     * rate is given.
     */
    private fun previewedAppsFlyerParams(
        asset: String,
        amount: Double,
        amountUsd: Double,
        interestRate: Double?,
    ): Map<DeepLinkAnalyticsParam, Any> = buildMap {
        put(DeepLinkAnalyticsParam.BorrowAsset, asset)
        put(DeepLinkAnalyticsParam.BorrowAmount, amount)
        put(DeepLinkAnalyticsParam.BorrowAmountUsd, amountUsd)
        interestRate?.let { put(DeepLinkAnalyticsParam.InterestRate, it) }
    }

    // Falls back to zero when the USD rate is unavailable.
    private suspend fun toUsd(money: Money): Double =
        if (money.isZero) {
            ZERO_USD
        } else {
            // Takes only the first emission of the rate flow, so later rate updates are ignored;
            // getOrNull turns a failed outcome into null.
            val currentUsdRate = exchangeRatesDataManager.exchangeRate(money.currency, FiatCurrency.Dollars)
                .firstOutcome()
                .getOrNull()
            // For example, 0.5 of an asset at a rate of 60000 USD gives 30000.0; a null rate or
            // conversion result ends in ZERO_USD.
            currentUsdRate?.convert(money)?.toBigDecimal()?.toDouble() ?: ZERO_USD
        }

    private companion object {
        private const val ZERO_USD = 0.0
    }
}

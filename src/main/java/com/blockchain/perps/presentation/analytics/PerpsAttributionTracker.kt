/*
 * Sends perps attribution events to two sinks: the general analytics and the deep-link analytics.
 * Each call is wrapped in runCatching, so a sink that throws is reported to the remote logger as
 * non-fatal and the other sink still gets its event. Deposit and trade events carry a revenue
 * value, which is an amount times a percent read from remote config. Each percent is cached on
 * this instance after its first lookup, and a failed or negative config value falls back to a
 * default. The deposit and trade methods suspend because their first call may fetch remote config.
 */
package com.blockchain.perps.presentation.analytics

import com.blockchain.analytics.Analytics
import com.blockchain.analytics.DeepLinkAnalytics
import com.blockchain.analytics.events.DeepLinkAnalyticsEvent
import com.blockchain.analytics.events.DeepLinkAnalyticsParam
import com.blockchain.domain.experiments.RemoteConfigService
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.Outcome
import com.blockchain.preferences.PerpsPrefs
import java.math.BigDecimal
import kotlinx.serialization.builtins.serializer

class PerpsAttributionTracker(
    private val analytics: Analytics,
    private val deepLinkAnalytics: DeepLinkAnalytics,
    private val remoteConfigService: RemoteConfigService,
    private val perpsPrefs: PerpsPrefs,
    private val remoteLogger: RemoteLogger
) {
    /**
     * Null until the first lookup, then reused for the life of this instance, even when the stored
     * value is the fallback, so a transient config failure is not retried.
     */
    private var cachedDepositRevenuePercent: Double? = null
    private var cachedTradeRevenuePercent: Double? = null

    fun trackHomeViewed() {
        val perpsHomeViewed = perpsPrefs.perpsHomeViewed
        // Read before the preference is marked, so the first call reports true and every later
        // call reports false.
        val isFirstView = !perpsHomeViewed
        if (!perpsHomeViewed) {
            perpsPrefs.markPerpsHomeAsViewed()
        }

        val attributionEvent = PerpsAttributionAnalytics.HomeViewed(isFirstView = isFirstView)
        val eventName = attributionEvent.event
        // Failures are caught and logged rather than rethrown, so the deep-link event below is
        // still sent when this sink throws.
        runCatching {
            analytics.logEvent(attributionEvent)
        }.onFailure { error ->
            remoteLogger.logNonFatal(
                throwable = error,
                message = "Failed to track PERPs attribution event=$eventName"
            )
        }

        val deepLinkEvent = DeepLinkAnalyticsEvent.PerpsHomeViewed
        val deepLinkEventName = deepLinkEvent.value
        runCatching {
            deepLinkAnalytics.logEvent(
                deepLinkEvent,
                mapOf(DeepLinkAnalyticsParam.IsFirstView to isFirstView)
            )
        }.onFailure { error ->
            remoteLogger.logNonFatal(
                throwable = error,
                message = "Failed to track PERPs attribution event=$deepLinkEventName"
            )
        }
    }

    fun trackDepositClicked() {
        val attributionEvent = PerpsAttributionAnalytics.DepositClicked
        val eventName = attributionEvent.event
        runCatching {
            analytics.logEvent(attributionEvent)
        }.onFailure { error ->
            remoteLogger.logNonFatal(
                throwable = error,
                message = "Failed to track PERPs attribution event=$eventName"
            )
        }

        val deepLinkEvent = DeepLinkAnalyticsEvent.PerpsDepositClicked
        val deepLinkEventName = deepLinkEvent.value
        runCatching {
            deepLinkAnalytics.logEvent(deepLinkEvent)
        }.onFailure { error ->
            remoteLogger.logNonFatal(
                throwable = error,
                message = "Failed to track PERPs attribution event=$deepLinkEventName"
            )
        }
    }

    suspend fun trackDepositInstructed(
        fiatCurrency: String,
        amount: BigDecimal
    ) {
        // A negative amount sends neither event, while zero is still logged with a revenue value
        // of 0.
        if (amount < BigDecimal.ZERO) return

        // The first call may suspend on remote config, and later calls return the cached percent.
        val depositRevenuePercent = getDepositRevenuePercent()
        val attributionValue = amount.attributionValue(depositRevenuePercent)
        val attributionEvent = PerpsAttributionAnalytics.DepositInstructed(
            currency = fiatCurrency,
            value = attributionValue
        )
        val eventName = attributionEvent.event
        runCatching {
            analytics.logEvent(attributionEvent)
        }.onFailure { error ->
            remoteLogger.logNonFatal(
                throwable = error,
                message = "Failed to track PERPs attribution event=$eventName"
            )
        }

        val deepLinkEvent = DeepLinkAnalyticsEvent.PerpsDepositInstructed
        val deepLinkEventName = deepLinkEvent.value
        runCatching {
            deepLinkAnalytics.logEvent(
                deepLinkEvent,
                mapOf(
                    DeepLinkAnalyticsParam.FiatCurrency to fiatCurrency,
                    DeepLinkAnalyticsParam.Revenue to attributionValue
                )
            )
        }.onFailure { error ->
            remoteLogger.logNonFatal(
                throwable = error,
                message = "Failed to track PERPs attribution event=$deepLinkEventName"
            )
        }
    }

    suspend fun trackTradeConfirmed(
        tradedCurrency: String,
        tradeDirection: String,
        leverage: BigDecimal,
        amount: BigDecimal
    ) {
        // Non-positive leverage or a negative amount sends nothing, which also keeps the notional
        // below from being zero or negative through leverage.
        if (leverage <= BigDecimal.ZERO || amount < BigDecimal.ZERO) return

        val leverageValue = leverage.toDouble()
        // Notional is margin times leverage. For example, an amount of 100 at leverage 5 gives
        // 500, and with a trade percent of 0.1 the revenue value is 500 × 0.1 / 100 = 0.5.
        val notional = amount.multiply(leverage)
        val tradeRevenuePercent = getTradeRevenuePercent()
        val attributionValue = notional.attributionValue(tradeRevenuePercent)
        val attributionEvent = PerpsAttributionAnalytics.TradeConfirmed(
            tradingPair = tradedCurrency,
            tradeDirection = tradeDirection,
            leverage = leverageValue,
            value = attributionValue
        )
        val eventName = attributionEvent.event
        runCatching {
            analytics.logEvent(attributionEvent)
        }.onFailure { error ->
            remoteLogger.logNonFatal(
                throwable = error,
                message = "Failed to track PERPs attribution event=$eventName"
            )
        }

        val deepLinkEvent = DeepLinkAnalyticsEvent.PerpsTradeConfirmed
        val deepLinkEventName = deepLinkEvent.value
        runCatching {
            deepLinkAnalytics.logEvent(
                event = deepLinkEvent,
                params = mapOf(
                    DeepLinkAnalyticsParam.TradedCurrency to tradedCurrency,
                    DeepLinkAnalyticsParam.TradeDirection to tradeDirection,
                    DeepLinkAnalyticsParam.Leverage to leverageValue,
                    DeepLinkAnalyticsParam.Revenue to attributionValue
                )
            )
        }.onFailure { error ->
            remoteLogger.logNonFatal(
                throwable = error,
                message = "Failed to track PERPs attribution event=$deepLinkEventName"
            )
        }
    }

    private suspend fun getDepositRevenuePercent(): Double {
        // Returns early on a cache hit, so remote config is queried at most once per successful
        // path per instance.
        cachedDepositRevenuePercent?.let { return it }
        return getRevenuePercent(
            key = "blockchain_app_configuration_perps_revenue_percent",
            fallback = 1.0
        ).also {
            cachedDepositRevenuePercent = it
        }
    }

    private suspend fun getTradeRevenuePercent(): Double {
        cachedTradeRevenuePercent?.let { return it }
        return getRevenuePercent(
            key = "blockchain_app_configuration_perps_trade_revenue_percent",
            fallback = 0.1
        ).also {
            cachedTradeRevenuePercent = it
        }
    }

    private suspend fun getRevenuePercent(
        key: String,
        fallback: Double
    ): Double {
        // A successful but negative value is replaced by the fallback. For example, a config value
        // of -2.0 for the deposit key yields 1.0. A parse or fetch failure is logged and also
        // yields the fallback.
        return when (val result = remoteConfigService.getParsedJsonValue(key, Double.serializer())) {
            is Outcome.Success -> result.value.takeIf { it >= 0.0 } ?: fallback
            is Outcome.Failure -> {
                remoteLogger.logNonFatal(
                    throwable = result.failure,
                    message = "Failed to parse remote config key=$key, fallback=$fallback"
                )
                fallback
            }
        }
    }

    /**
     * The percent is treated as a percentage, not a fraction. For example, 200 with 1.0 gives 200
     * × 1.0 / 100 = 2.0. Dividing by 100 always terminates, so BigDecimal.divide without a
     * MathContext does not throw here. BigDecimal.valueOf uses the double's string form, so 0.1
     * enters the product as exactly 0.1. The result is rounded when converted to Double.
     */
    private fun BigDecimal.attributionValue(revenuePercent: Double): Double {
        return multiply(BigDecimal.valueOf(revenuePercent))
            .divide(BigDecimal.valueOf(100.0))
            .toDouble()
    }

    companion object
}

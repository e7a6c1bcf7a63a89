/*
 * Maps one status-screen navigation event to its effect. A Google Pay confirmation stores JSON in
 * a Compose state, and CVV and 3DS verification start through BlockchainFeatureNavigation.
 * Cross-sell prompts open buy, recurring-buy or earn flows, or else call close. TriggerEvent logs
 * a completed trade to both DeepLinkAnalytics and the Firebase-keyed Analytics. The two payloads
 * carry the same values in different shapes: a flat string map for deep links, and a nested
 * serializable map with doubles for Firebase.
 */
package com.blockchain.centralizedtrading.status.composable

import androidx.compose.runtime.MutableState
import com.blockchain.analytics.Analytics
import com.blockchain.analytics.DeepLinkAnalytics
import com.blockchain.analytics.TradeAnalytics
import com.blockchain.analytics.TradeAnalyticsParam
import com.blockchain.analytics.events.DeepLinkAnalyticsEvent
import com.blockchain.analytics.events.DeepLinkAnalyticsParam
import com.blockchain.centralizedtrading.common.trackingName
import com.blockchain.centralizedtrading.status.CentralizedTradingStatusNavigation
import com.blockchain.chrome.navigation.BlockchainFeatureNavigation
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.transactions.transactionprompts.TransactionPrompt
import java.io.Serializable
import java.math.RoundingMode

/**
 * Suspending only because the navigation and logging calls it makes may suspend. Nothing runs
 * after the when, so each event causes exactly one branch.
 */
@Suppress("LongParameterList")
internal suspend fun onNavigationEvent(
    newState: NavigationEvent,
    blockchainNavigation: BlockchainFeatureNavigation,
    close: () -> Unit,
    isFirstBuy: Boolean,
    deepLinkAnalytics: DeepLinkAnalytics,
    firebaseAnalytics: Analytics,
    googlePayInfoJsonState: MutableState<String?>,
) {
    // The cast requires every event passed here to be a CentralizedTradingStatusNavigation; any
    // other NavigationEvent throws ClassCastException. In the cross-sell branch, both a
    // swap-instead-of-sell prompt and a null prompt fall through to close.
    when (val navigation = newState as CentralizedTradingStatusNavigation) {
        is CentralizedTradingStatusNavigation.GooglePayConfirmation -> {
            // No navigation call is made here; the JSON is only written into the shared
            // MutableState, and composables reading that state recompose with it.
            googlePayInfoJsonState.value = navigation.googlePayInfoJson
        }
        is CentralizedTradingStatusNavigation.VerificationCvv ->
            blockchainNavigation.startVerifyCvv(
                navigation.currency, navigation.card, navigation.paymentId
            )
        is CentralizedTradingStatusNavigation.Verification3ds ->
            blockchainNavigation.startVerify3ds(
                navigation.currency, navigation.cardAcquirerCredentials
            )
        is CentralizedTradingStatusNavigation.CrossSell -> when (val prompt = navigation.prompt) {
            is TransactionPrompt.BuyAnotherAssetPrompt -> blockchainNavigation.crossSell
                .goToUpsellBuy(prompt.currency)
            is TransactionPrompt.RecurringBuyPrompt -> blockchainNavigation.crossSell
                .goToRecurringBuy(
                    currency = prompt.currency,
                    orderId = prompt.orderId,
                    paymentMethodId = prompt.paymentMethodId,
                    frequency = prompt.frequency,
                    amount = prompt.amount,
                )
            is TransactionPrompt.EarnPrompt -> blockchainNavigation.crossSell
                .goToEarn(
                    tradingAccount = prompt.tradingAccount,
                    targetAccount = prompt.targetAccount,
                    rate = prompt.rate
                )
            is TransactionPrompt.SwapInsteadOfSellPrompt,
            null -> close()
        }
        is CentralizedTradingStatusNavigation.TriggerEvent -> {
            // Brings the event's direction, tradedAmount, fiatAmount, revenue and orderId into
            // scope; isFirstBuy still comes from the function parameter.
            with(navigation) {
                // A first buy logs FirstBuy before, not instead of, the BrokerageCompleted event.
                if (isFirstBuy) {
                    deepLinkAnalytics.logEvent(DeepLinkAnalyticsEvent.FirstBuy)
                }

                // The params are built in a mutable map and copied to a read-only map with toMap
                // before logging.
                deepLinkAnalytics.logEvent(
                    DeepLinkAnalyticsEvent.BrokerageCompleted,
                    mutableMapOf<DeepLinkAnalyticsParam, String>().apply {
                        // Lowercased tracking name of the direction; the same value is sent to
                        // Firebase as its type.
                        put(
                            DeepLinkAnalyticsParam.Type,
                            trackingName(direction).lowercase()
                        )
                        put(
                            DeepLinkAnalyticsParam.TradedCurrency,
                            tradedAmount.currency.networkTicker
                        )
                        // Amounts go in as BigDecimal strings, so deep-link params keep full
                        // decimal precision.
                        put(
                            DeepLinkAnalyticsParam.TradedCurrencyAmount,
                            tradedAmount.toBigDecimal().toString()
                        )
                        put(
                            DeepLinkAnalyticsParam.FiatAmount,
                            fiatAmount.toBigDecimal().toString()
                        )
                        // When revenue is null, neither the currency key nor the revenue key is
                        // added, so the two are present or absent together.
                        revenue?.let {
                            // The currency is fixed to USD whenever revenue exists, regardless of
                            // the traded or fiat currency.
                            put(
                                DeepLinkAnalyticsParam.FiatCurrency,
                                "USD"
                            )
                            put(
                                DeepLinkAnalyticsParam.Revenue,
                                it
                                    .toBigDecimal()
                                    .toString()
                            )
                        }
                        put(
                            DeepLinkAnalyticsParam.OrderId,
                            orderId
                        )
                    }.toMap()
                )

                // Firebase gets an items list with one map for the traded asset, plus top-level
                // type, total, optional revenue and order id.
                firebaseAnalytics.logEvent(
                    TradeAnalytics.BrokerageCompleted(
                        mutableMapOf<String, Serializable>().apply {
                            put(
                                TradeAnalyticsParam.FirebaseItems.value,
                                arrayListOf(
                                    mutableMapOf<String, Any>().apply {
                                        // The item id uses the amount's symbol, while the item
                                        // name below uses the network ticker.
                                        put(
                                            TradeAnalyticsParam.FirebaseItemId.value,
                                            tradedAmount.symbol
                                        )
                                        put(
                                            TradeAnalyticsParam.FirebaseQuantity.value,
                                            tradedAmount.toBigDecimal().toString()
                                        )
                                        put(
                                            TradeAnalyticsParam.FirebaseItemName.value,
                                            tradedAmount.currency.networkTicker
                                        )
                                        // Unit price is fiat divided by traded quantity, floored
                                        // to 2 decimals: 100 fiat over 0.003 gives 33333.33. A
                                        // zero tradedAmount makes divide throw
                                        // ArithmeticException.
                                        put(
                                            TradeAnalyticsParam.FirebasePrice.value,
                                            fiatAmount
                                                .toBigDecimal()
                                                .divide(
                                                    tradedAmount.toBigDecimal(),
                                                    2,
                                                    RoundingMode.FLOOR
                                                )
                                                .toDouble()
                                        )
                                    }.toMap()
                                )
                            )
                            put(
                                TradeAnalyticsParam.FirebaseType.value,
                                trackingName(direction).lowercase()
                            )
                            // Converted to Double, unlike the deep-link string, so very large or
                            // long amounts lose precision here.
                            put(
                                TradeAnalyticsParam.FirebaseTotalTradedAmount.value,
                                fiatAmount
                                    .toBigDecimal()
                                    .toDouble()
                            )
                            // As for deep links, the USD currency and revenue value are only added
                            // when revenue is non-null.
                            revenue?.let {
                                put(
                                    TradeAnalyticsParam.FirebaseCurrency.value,
                                    "USD"
                                )
                                put(
                                    TradeAnalyticsParam.FirebaseValue.value,
                                    it
                                        .toBigDecimal()
                                        .toDouble()
                                )
                            }
                            // The order id is the same one sent to deep-link analytics, so the two
                            // events can be matched.
                            put(
                                TradeAnalyticsParam.FirebaseOrderId.value,
                                orderId
                            )
                        }.toMap()
                    )
                )
            }
        }
    }
}

package com.blockchain.analytics

import com.blockchain.analytics.events.LaunchOrigin

/** Something the user did, as the product analytics records it. */
interface AnalyticsEvent {
    val event: String
    val params: Map<String, Any>
    val origin: LaunchOrigin?
        get() = null
}

interface Analytics {
    fun logEvent(analyticsEvent: AnalyticsEvent)

    /** Logs the event the first time only, across launches. */
    fun logEventOnce(analyticsEvent: AnalyticsEvent)

    /** Logs the event the first time in this run of the app only. */
    fun logEventOnceForSession(analyticsEvent: AnalyticsEvent)
}

/** The identifiers the analytics service keeps for this install. */
interface UserAnalytics {
    suspend fun getAppInstanceId(): String?
    suspend fun getSessionId(): String?
    suspend fun getAdUserDataConsentStatus(): String?
    suspend fun getAdvertisingId(): String?
}

/** Events for one analytics provider only. */
interface ProviderSpecificAnalytics {
    fun logSignUp(email: String)
}

/** The keys of a trade event's parameters. */
enum class TradeAnalyticsParam(val value: String) {
    FirebaseItems("items"),
    FirebaseItemId("item_id"),
    FirebaseItemName("item_name"),
    FirebaseQuantity("quantity"),
    FirebasePrice("price"),
    FirebaseCurrency("currency"),
    FirebaseValue("value"),
    FirebaseType("type"),
    FirebaseOrderId("transaction_id"),
    FirebaseTotalTradedAmount("total_traded_amount"),
}

sealed class TradeAnalytics(
    override val event: String,
    override val params: Map<String, Any>,
) : AnalyticsEvent {
    class BrokerageCompleted(params: Map<String, Any>) : TradeAnalytics("purchase", params)
}

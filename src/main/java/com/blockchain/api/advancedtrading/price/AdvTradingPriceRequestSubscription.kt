/*
 * Subscription actions; the custom serializer writes each action's wire string, not its constant
 * name.
 */
package com.blockchain.api.advancedtrading.price

import kotlinx.serialization.Serializable

@Serializable(AdvTradingPriceRequestSubscriptionSerializer::class)
enum class AdvTradingPriceRequestSubscription(
    val value: String
) {
    Subscribe("subscribe"),
    Unsubscribe("unsubscribe")
}

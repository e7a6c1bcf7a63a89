/*
 * Closed set of live subscriptions: price feeds keyed by condition id, the other three by wallet
 * address.
 */
package com.blockchain.predictions.domain.liveservice

sealed class Subscription {
    data class LivePrice(val conditionId: String) : Subscription()
    data class OnBoarding(val walletAddress: String) : Subscription()
    data class ToastNotifications(val walletAddress: String) : Subscription()
    data class User(val walletAddress: String) : Subscription()
}

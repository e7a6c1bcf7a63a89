package com.blockchain.predictions.data.socket

import com.blockchain.predictions.domain.liveservice.Subscription

/**
 * One subscribe or unsubscribe frame of the predictions socket: a price subscription names its
 * condition, the others the user's wallet.
 */
internal data class PredictionsWebSocketMessage(
    val action: Action,
    val channel: String,
    val provider: String,
    val params: Params,
) {
    enum class Action(val raw: String) {
        SUBSCRIBE("SUBSCRIBE"),
        UNSUBSCRIBE("UNSUBSCRIBE"),
    }

    data class Params(
        val userAddress: String? = null,
        val conditionId: String? = null,
    )

    companion object {
        fun subscribe(subscription: Subscription, provider: String) =
            of(Action.SUBSCRIBE, subscription, provider)

        fun unsubscribe(subscription: Subscription, provider: String) =
            of(Action.UNSUBSCRIBE, subscription, provider)

        private fun of(action: Action, subscription: Subscription, provider: String) = when (subscription) {
            is Subscription.LivePrice ->
                PredictionsWebSocketMessage(action, PredictionsChannel.LIVE_PRICE.raw, provider, Params(conditionId = subscription.conditionId))
            is Subscription.OnBoarding ->
                PredictionsWebSocketMessage(action, PredictionsChannel.LIVE_ONBOARDING.raw, provider, Params(userAddress = subscription.walletAddress))
            is Subscription.ToastNotifications ->
                PredictionsWebSocketMessage(action, PredictionsChannel.TOAST_NOTIFICATIONS.raw, provider, Params(userAddress = subscription.walletAddress))
            is Subscription.User ->
                PredictionsWebSocketMessage(action, PredictionsChannel.LIVE_USER.raw, provider, Params(userAddress = subscription.walletAddress))
        }
    }
}

/*
 * Builds the SUBSCRIBE or UNSUBSCRIBE message for a subscription. The subscription type selects
 * the channel and the parameters that are filled in, and the provider is uppercased, defaulting to
 * HYPERLIQUID. PerpsLiveRepository flattens each message into a PerpsWebsocketRequest, taking the
 * action's raw value and dropping null parameters.
 */
package com.blockchain.perps.data.socket

import com.blockchain.perps.liveservice.Subscription

data class PerpsWebSocketMessage(
    val action: Action,
    val channel: String,
    val provider: String,
    val params: Params,
) {
    /**
     * raw is the exact text sent as the request's action field.
     */
    enum class Action(val raw: String) {
        SUBSCRIBE("SUBSCRIBE"),
        UNSUBSCRIBE("UNSUBSCRIBE")
    }

    /**
     * Each channel fills only its own fields: symbol for prices, symbol and interval for candles,
     * and userAddress for user; the rest stay null.
     */
    data class Params(
        val symbol: String? = null,
        val interval: String? = null,
        val userAddress: String? = null,
    )

    companion object {
        /**
         * The when branch covers every Subscription type without an else, so adding a new type
         * stops compilation until it is handled here.
         */
        fun subscribe(
            subscription: Subscription,
            provider: String = "HYPERLIQUID"
        ): PerpsWebSocketMessage {
            return when (subscription) {
                is Subscription.Price -> PerpsWebSocketMessage(
                    action = Action.SUBSCRIBE,
                    channel = PerpsChannel.LIVE_PRICE.raw,
                    provider = provider.uppercase(),
                    params = Params(symbol = subscription.symbol)
                )

                is Subscription.Candles -> PerpsWebSocketMessage(
                    action = Action.SUBSCRIBE,
                    channel = PerpsChannel.LIVE_CANDLES.raw,
                    provider = provider.uppercase(),
                    params = Params(
                        symbol = subscription.symbol,
                        interval = subscription.interval.apiCode
                    )
                )

                is Subscription.User -> PerpsWebSocketMessage(
                    action = Action.SUBSCRIBE,
                    channel = PerpsChannel.LIVE_USER.raw,
                    provider = provider.uppercase(),
                    params = Params(userAddress = subscription.walletAddress)
                )
            }
        }

        /**
         * Matches subscribe field for field apart from the action, so the server can pair each
         * unsubscribe with its original subscription.
         */
        fun unsubscribe(
            subscription: Subscription,
            provider: String = "HYPERLIQUID"
        ): PerpsWebSocketMessage {
            return when (subscription) {
                is Subscription.Price -> PerpsWebSocketMessage(
                    action = Action.UNSUBSCRIBE,
                    channel = PerpsChannel.LIVE_PRICE.raw,
                    provider = provider.uppercase(),
                    params = Params(symbol = subscription.symbol)
                )

                is Subscription.User -> PerpsWebSocketMessage(
                    action = Action.UNSUBSCRIBE,
                    channel = PerpsChannel.LIVE_USER.raw,
                    provider = provider.uppercase(),
                    params = Params(userAddress = subscription.walletAddress)
                )

                is Subscription.Candles -> PerpsWebSocketMessage(
                    action = Action.UNSUBSCRIBE,
                    channel = PerpsChannel.LIVE_CANDLES.raw,
                    provider = provider.uppercase(),
                    params = Params(
                        symbol = subscription.symbol,
                        interval = subscription.interval.apiCode
                    )
                )
            }
        }
    }
}

/*
 * Holds either Ignored, with no payload, or Data wrapping one advanced trading price response.
 */
package com.blockchain.advancedtrading

import com.blockchain.api.advancedtrading.price.AdvTradingPriceResponse

sealed interface ResponseContainer {
    data object Ignored : ResponseContainer
    data class Data(val response: AdvTradingPriceResponse) : ResponseContainer
}

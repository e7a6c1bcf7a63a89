/*
 * Serializable sealed choice between a payment method identified by id and a crypto asset
 * identified by network ticker.
 */
package com.blockchain.centralizedtrading.common

import kotlinx.serialization.Serializable

@Serializable
sealed class CentralizedTradingAssetSelection {
    @Serializable
    data class PaymentMethod(val id: String) : CentralizedTradingAssetSelection()

    @Serializable
    data class CryptoAsset(val networkTicker: String) : CentralizedTradingAssetSelection()
}

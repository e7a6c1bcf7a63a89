/*
 * Holds one decoded currency entry; only name is required, and every other field defaults to null.
 */
package com.blockchain.api.bcpay.generated.model

import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Decoding minimumOnChainConfirmations needs a BigDecimal serializer registered contextually.
 */
@Serializable
data class GetAssetsList200ResponseCurrenciesInnerType(
    val name: String,
    val logoPngUrl: String? = null,
    val websiteUrl: String? = null,
    val parentChain: String? = null,
    val erc20Address: String? = null,
    @Contextual
    val minimumOnChainConfirmations: BigDecimal? = null,
)

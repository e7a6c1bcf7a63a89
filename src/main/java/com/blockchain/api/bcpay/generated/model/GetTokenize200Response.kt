/*
 * Maps a tokenize response's JSON into a card token UUID and a vault id string; both keys are
 * required.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Decoding needs a contextual java.util.UUID serializer registered in the Json serializers module.
 */
@Serializable
data class GetTokenize200Response(
    @Contextual
    @kotlinx.serialization.SerialName(value = "cardTokenId")
    val cardTokenId: java.util.UUID,

    @kotlinx.serialization.SerialName(value = "vgsVaultId")
    val vgsVaultId: String,
)

/*
 * Serializable body of a 400 response that holds an optional ux object.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Since ux defaults to null, decoding still succeeds when the key is absent.
 */
@Serializable
data class PostPrefillAction400Response(
    @SerialName("ux")
    val ux: UxObject? = null
)

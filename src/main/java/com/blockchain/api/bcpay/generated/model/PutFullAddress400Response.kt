/*
 * Serializable body holding an optional set of validation error strings and an optional UxObject,
 * both null when absent.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PutFullAddress400Response (

    @SerialName(value = "validationErrors")
    val validationErrors: kotlin.collections.Set<kotlin.String>? = null,

    @SerialName(value = "ux")
    val ux: UxObject? = null

)

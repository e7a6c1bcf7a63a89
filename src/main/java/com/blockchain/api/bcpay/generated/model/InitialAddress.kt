/*
 * Models an address decoded from JSON, where country is required and state is optional and
 * defaults to null.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InitialAddress(
    @SerialName(value = "country")
    val country: String,
    @SerialName(value = "state")
    val state: String? = null
)

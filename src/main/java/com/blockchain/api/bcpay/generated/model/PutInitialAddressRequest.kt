/*
 * Serializable request body that wraps one InitialAddress under the JSON key "address";
 * InitialAddress must itself be serializable for this to encode.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class PutInitialAddressRequest(
    @SerialName(value = "address")
    public val address: InitialAddress,
)

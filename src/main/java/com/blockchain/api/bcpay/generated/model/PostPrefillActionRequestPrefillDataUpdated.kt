/*
 * Carries the edited personal details sent with a prefill action, each field mapped to its JSON
 * key.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field lacks a default, so decoding fails when any key is absent.
 */
@Serializable
data class PostPrefillActionRequestPrefillDataUpdated(
    @SerialName("address")
    val address: FullAddress,
    @SerialName("firstName")
    val firstName: String,
    @SerialName("lastName")
    val lastName: String,
    @SerialName("ssn")
    val ssn: String,
    @SerialName("dob")
    val dob: String
)

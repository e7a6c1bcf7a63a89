/*
 * Holds decoded prefill data: a list of FullAddress entries plus name, ssn and dob strings, all
 * kept as received.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default or a nullable type, so decoding fails if any key is missing or null.
 */
@Serializable
data class GetPrefill200ResponsePrefill(
    @SerialName("addresses")
    val addresses: List<FullAddress>,
    @SerialName("firstName")
    val firstName: String,
    @SerialName("lastName")
    val lastName: String,
    @SerialName("ssn")
    val ssn: String,
    @SerialName("dob")
    val dob: String,
)

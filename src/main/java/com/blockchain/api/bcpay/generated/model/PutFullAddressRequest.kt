/*
 * Serializable request body of a FullAddress plus first name, last name and dob. No field has a
 * default, so all must be present when decoding.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PutFullAddressRequest (

    @SerialName(value = "address")
    val address: FullAddress,

    @SerialName(value = "firstName")
    val firstName: kotlin.String,

    @SerialName(value = "lastName")
    val lastName: kotlin.String,

    @SerialName(value = "dob")
    val dob: kotlin.String

)

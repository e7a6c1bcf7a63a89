package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both base and counter are required, with no default, when decoding.
 */
@Serializable
/**
 * A pair made of a base and a counter value.
 */

data class GetEligiblePairs200ResponseDefaultPair (

    @SerialName("base")
    val base: kotlin.String,

    @SerialName("counter")
    val counter: kotlin.String

)

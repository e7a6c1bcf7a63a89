/*
 * Models the eligible-pairs response: a list of base/counter pairs and an optional default pair.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing defaultPair becomes null; pairs has no default, so it is required.
 */
@Serializable

data class GetEligiblePairs200Response (

    @SerialName("pairs")
    val pairs: List<com.blockchain.api.bcpay.generated.model.GetEligiblePairs200ResponseDefaultPair>,

    @SerialName("defaultPair")
    val defaultPair: com.blockchain.api.bcpay.generated.model.GetEligiblePairs200ResponseDefaultPair? = null

)

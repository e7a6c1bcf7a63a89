package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A model.
 */

@Serializable

data class DepositRequest (

    @SerialName(value = "provider")
    val provider: String? = null,

    @SerialName(value = "userAddress")
    val userAddress: String? = null,

    @SerialName(value = "details")
    val details: DepositRequestDetails? = null

)

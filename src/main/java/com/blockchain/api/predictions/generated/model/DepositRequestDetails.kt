package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A model.
 */

@Serializable

data class DepositRequestDetails (

    @SerialName(value = "type")
    val type: String? = null

)

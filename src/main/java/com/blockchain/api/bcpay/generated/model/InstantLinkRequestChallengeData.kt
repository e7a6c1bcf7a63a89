package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Challenge Data
 */
@Serializable

data class InstantLinkRequestChallengeData(

    @SerialName(value = "last4Ssn")
    val last4Ssn: kotlin.String? = null,

    @SerialName(value = "dob")
    val dob: kotlin.String? = null

)

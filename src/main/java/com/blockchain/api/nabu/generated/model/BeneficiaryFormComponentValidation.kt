package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both keys are optional and decode to null; regex stays an uncompiled string here.
 */
@Serializable
data class BeneficiaryFormComponentValidation(
    /** the regular expression to match the input value */
    @SerialName("regex")
            val regex: kotlin.String? = null,
    /** an optional message to display if the input fails validation */
    @SerialName("message")
            val message: kotlin.String? = null,
)

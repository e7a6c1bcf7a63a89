/*
 * Wraps a JSON body whose errors field holds a list of error entries.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The errors field has no default, so a body without it fails to decode.
 */
@Serializable
data class GetLimits400Response(

    @SerialName("errors")
    val errors: kotlin.collections.List<GetLimits400ResponseErrorsInner>
)

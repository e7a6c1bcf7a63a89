/*
 * Request body for a BIN lookup, carrying one optional bin string that is null when omitted.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PostBinInfoRequest (

    @SerialName(value = "bin")
    val bin: String? = null

)

/*
 * Decodes the reply to creating a beneficiary; its id has no default, so decoding fails without
 * it.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class CreateBeneficiaryResponse(
    @SerialName(value = "id")
    val id: String
)

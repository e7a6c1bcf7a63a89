/*
 * Serializable model of one beneficiary form page: an id plus header, body and footer lists of
 * components, each null when absent from the JSON.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BeneficiaryFormPage (

    @SerialName("pageId")
    val pageId: String? = null,
    @SerialName("header")
    val header: List<BeneficiaryFormComponent>? = null,
    @SerialName("body")
    val body: List<BeneficiaryFormComponent>? = null,
    @SerialName("footer")
    val footer: List<BeneficiaryFormComponent>? = null
)

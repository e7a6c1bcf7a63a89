/*
 * Serializable model of a dynamic beneficiary form made of a status page and pages.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so JSON lacking either key still decodes.
 */
@Serializable
data class BeneficiaryForm (
    @SerialName("statusPage")
    val statusPage: BeneficiaryFormStatusPage? = null,
    @SerialName("pages")
    val pages: List<BeneficiaryFormPage>? = null
)

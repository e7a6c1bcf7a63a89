/*
 * Describes one next onboarding action as metadata plus a slug; Slug has a single constant, so
 * only TAXBIT_TAX_DOC decodes.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

interface OnboardingFlowNextNextAction {

    val meta: TaxbitTaxDocActionMeta

    val slug: Slug

    @Serializable
    enum class Slug(val value: String) {
        @SerialName("TAXBIT_TAX_DOC")
        TAXBIT_TAX_DOC("TAXBIT_TAX_DOC")
    }
}

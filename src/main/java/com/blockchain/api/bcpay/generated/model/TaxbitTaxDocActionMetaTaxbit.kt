/*
 * Carries Taxbit metadata for a tax document action, read from and written to JSON by
 * kotlinx.serialization.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TaxbitTaxDocActionMetaTaxbit(
    @SerialName(value = "accessToken")
    val accessToken: String,
    @SerialName(value = "questionnaire")
    val questionnaire: Questionnaire,
    @SerialName(value = "region")
    val region: String,
) {
    /**
     * JSON holds the hyphenated SerialName strings such as "W-FORM", so renaming a Kotlin constant
     * leaves the wire format unchanged.
     */
    @Serializable
    enum class Questionnaire(val value: String) {
        @SerialName(value = "SELF-CERT")
        SELF_MINUS_CERT("SELF-CERT"),
        @SerialName(value = "W-FORM")
        W_MINUS_FORM("W-FORM"),
    }
}

/*
 * Serializable model of a beneficiary form element's style. Every field defaults to null, so JSON
 * that lacks a key still decodes.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BeneficiaryFormContentStyle (
    @SerialName("type")
    val type: Type? = null,
    @SerialName("style")
    val style: String? = null,
    @SerialName("color")
    val color: String? = null,
){
    @Serializable
    enum class Type (val value: String){
        @SerialName("TEXT")
        TEXT("TEXT"),

        @SerialName("INPUT")
        INPUT("INPUT"),

        @SerialName("RADIOBOX")
        RADIOBOX("RADIOBOX"),

        @SerialName("CHECKBOX")
        CHECKBOX("CHECKBOX"),

        @SerialName("SUMMARY_GROUP")
        SUMMARY_GROUP("SUMMARY_GROUP"),

        @SerialName("BUTTON")
        BUTTON("BUTTON"),

        @SerialName("DROPDOWN")
        DROPDOWN("DROPDOWN")

    }
}

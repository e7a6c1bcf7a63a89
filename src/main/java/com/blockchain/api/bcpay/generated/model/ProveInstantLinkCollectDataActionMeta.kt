/*
 * Models, for kotlinx.serialization, the meta of an action that asks for personal data, as a set
 * of enum values read from JSON strings.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProveInstantLinkCollectDataActionMeta(
    @SerialName("requiredData")
    val requiredData: Set<RequiredData>,
) {
    @Serializable
    enum class RequiredData(val value: String) {
        /**
         * Each constant's serial name equals its value string.
         */
        @SerialName("PHONE_NUMBER") PHONE_NUMBER("PHONE_NUMBER"),
        @SerialName("SSN") SSN("SSN"),
        @SerialName("DOB") DOB("DOB"),
    }
}

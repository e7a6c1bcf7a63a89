/*
 * Models a prove-challenge action's metadata for kotlinx.serialization: the list of data kinds
 * required, plus an optional ux object that is null when its key is absent.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProveChallengeActionMeta(
    @SerialName("requiredData")
    val requiredData: List<RequiredData>,
    @SerialName("ux")
    val ux: UxObject? = null,
) {
    /**
     * Each constant is serialized by its SerialName, which matches its value string.
     */
    @Serializable
    enum class RequiredData(val value: String) {
        @SerialName("SSN")
        SSN("SSN"),

        @SerialName("DOB")
        DOB("DOB"),
    }
}

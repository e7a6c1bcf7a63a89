/*
 * Holds optional metadata for a collect-questions action; both fields default to null, so
 * kotlinx.serialization can decode JSON that lacks either key.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FinPromsCollectQuestionsActionMeta(
    @SerialName(value = "ux") val ux: UxObject? = null,
    @SerialName(value = "kycQuestionContext") val kycQuestionContext: KycQuestionContext? = null
) {
    /**
     *
     *
     * Values: SELF_CLASSIFICATION
     */
    @Serializable
    enum class KycQuestionContext(val value: String) {
        /**
         * The enum's value string matches its serial name, so either gives the same JSON text.
         */
        @SerialName(value = "SELF_CLASSIFICATION") SELF_CLASSIFICATION("SELF_CLASSIFICATION")
    }
}

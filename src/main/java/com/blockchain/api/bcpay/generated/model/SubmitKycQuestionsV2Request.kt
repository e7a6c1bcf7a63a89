/*
 * Serializable request pairing a KYC question context, encoded by a contextual serializer looked
 * up at runtime, with its pages.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable public data class SubmitKycQuestionsV2Request (
    @SerialName("context") @Contextual val context: KycQuestionContextType,
    @SerialName("pages") val pages: List<PagesTypeInner>
)

/*
 * Holds the optional metadata for a KYC questions action, an UX object and a question context.
 * Both default to null, so JSON that leaves either key out still decodes.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class CollectKYCQuestionsActionMeta(
  @SerialName(value = "ux")
  public val ux: UxObject? = null,
  @SerialName(value = "kycQuestionContext")
  public val kycQuestionContext: KycQuestionContext? = null,
) {
  /**
   * Each constant's SerialName matches its value string, so the JSON text and value agree. With
   * default Json settings, an unlisted string fails to decode.
   */
  @Serializable
  public enum class KycQuestionContext(
    public val `value`: String,
  ) {
    @SerialName(value = "TIER_TWO_VERIFICATION")
    TIER_TWO_VERIFICATION("TIER_TWO_VERIFICATION"),
    @SerialName(value = "FIAT_DEPOSIT")
    FIAT_DEPOSIT("FIAT_DEPOSIT"),
    @SerialName(value = "FIAT_WITHDRAW")
    FIAT_WITHDRAW("FIAT_WITHDRAW"),
    @SerialName(value = "TRADING")
    TRADING("TRADING"),
    @SerialName(value = "PROVE_ONBOARDING_FLOW")
    PROVE_ONBOARDING_FLOW("PROVE_ONBOARDING_FLOW"),
    @SerialName(value = "SELF_CLASSIFICATION")
    SELF_CLASSIFICATION("SELF_CLASSIFICATION"),
  }
}

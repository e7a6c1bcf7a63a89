/*
 * Holds, as a kotlinx-serializable data class, whether the user may use Flexible Saving Auto Earn,
 * the assets involved, whether they have subscribed before, and an optional reason read from a
 * JSON string.
 */
package com.blockchain.api.autoearn.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class FlexibleSavingAutoEarnEligibility(
  @SerialName(value = "eligible")
  public val eligible: Boolean,
  @SerialName(value = "assets")
  public val assets: List<FlexibleSavingAutoEarnAsset>,
  /**
   * Indicates if the user has subscribed to Flexible Saving Auto Earn before
   */
  @SerialName(value = "subscribedBefore")
  public val subscribedBefore: Boolean,
  @SerialName(value = "reason")
  public val reason: Reason? = null,
) {
  /**
   * The reason is optional: an absent "reason" field decodes to null, and each constant's serial
   * name equals its value string.
   */
  @Serializable
  public enum class Reason(
    public val `value`: String,
  ) {
    @SerialName(value = "INTERNAL_TESTING_ONLY")
    INTERNAL_TESTING_ONLY("INTERNAL_TESTING_ONLY"),
    @SerialName(value = "NOT_ELIGIBLE")
    NOT_ELIGIBLE("NOT_ELIGIBLE"),
    @SerialName(value = "NO_ASSETS")
    NO_ASSETS("NO_ASSETS"),
  }
}

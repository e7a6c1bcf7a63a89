/*
 * Models a kotlinx.serialization JSON object of version, platform and locale. No field is nullable
 * or defaulted, so decoding fails when any key is missing.
 */
package com.blockchain.api.autoearn.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class AcknowledgeDisclosureRequest(
  @SerialName(value = "version")
  public val version: String,
  @SerialName(value = "platform")
  public val platform: Platform,
  @SerialName(value = "locale")
  public val locale: String,
) {
  /**
   * JSON uses each constant's SerialName, and `value` holds the same text for use in code.
   */
  @Serializable
  public enum class Platform(
    public val `value`: String,
  ) {
    @SerialName(value = "IOS")
    IOS("IOS"),
    @SerialName(value = "ANDROID")
    ANDROID("ANDROID"),
    @SerialName(value = "WEB")
    WEB("WEB"),
  }
}

/*
 * Models a kotlinx.serialization JSON object for an acknowledgement: ids, entity, version, locale,
 * platform and an acknowledgedAt timestamp kept as a raw String, not parsed. Every field is
 * required. Its Platform is a separate type from AcknowledgeDisclosureRequest.Platform, so copying
 * between them needs a mapping, for example by `value`.
 */
package com.blockchain.api.autoearn.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class DisclosureAcknowledgement(
  @SerialName(value = "id")
  public val id: String,
  @SerialName(value = "userId")
  public val userId: String,
  @SerialName(value = "disclosureId")
  public val disclosureId: String,
  @SerialName(value = "entity")
  public val entity: Entity,
  @SerialName(value = "version")
  public val version: String,
  @SerialName(value = "locale")
  public val locale: String,
  @SerialName(value = "platform")
  public val platform: Platform,
  @SerialName(value = "acknowledgedAt")
  public val acknowledgedAt: String,
) {
  /**
   * Decoding an entity string outside these three SerialNames throws rather than falling back to a
   * default.
   */
  @Serializable
  public enum class Entity(
    public val `value`: String,
  ) {
    @SerialName(value = "UK")
    UK("UK"),
    @SerialName(value = "UEE")
    UEE("UEE"),
    @SerialName(value = "ROW")
    ROW("ROW"),
  }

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

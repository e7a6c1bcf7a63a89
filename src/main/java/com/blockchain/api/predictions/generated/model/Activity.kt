/*
 * A serializable activity entry whose JSON keys match its property names. The type is decoded from
 * one of the enum's wire strings, and the timestamp is a Long.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Activity(
  @SerialName("id")
  val id: String,
  @SerialName("activityId")
  val activityId: String,
  @SerialName("type")
  val type: Type,
  @SerialName("item")
  val item: StackViewActivityItem,
  @SerialName("timestamp")
  val timestamp: Long
) {
  /**
   * Each constant's value equals its SerialName, so value yields the wire string. Since type has
   * no default, any other string fails decoding.
   */
  @Serializable
  enum class Type(val value: String) {
    @SerialName("OPEN")
    OPEN("OPEN"),
    @SerialName("CLOSED")
    CLOSED("CLOSED"),
    @SerialName("DEPOSIT")
    DEPOSIT("DEPOSIT"),
    @SerialName("WITHDRAWAL")
    WITHDRAWAL("WITHDRAWAL"),
    @SerialName("TRADE")
    TRADE("TRADE")
  }
}

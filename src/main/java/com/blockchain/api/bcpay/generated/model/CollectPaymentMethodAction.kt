/*
 * Models an action whose only field is a required slug; decoding fails when the slug key is
 * absent.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class CollectPaymentMethodAction(
  @SerialName(value = "slug")
  public val slug: Slug,
) {
  /**
   * With a single constant, "COLLECT_PAYMENT_METHOD" is the only slug string that decodes.
   */
  @Serializable
  public enum class Slug(
    public val `value`: String,
  ) {
    @SerialName(value = "COLLECT_PAYMENT_METHOD")
    COLLECT_PAYMENT_METHOD("COLLECT_PAYMENT_METHOD"),
  }
}

/*
 * Holds, as a kotlinx-serializable payload, one Flexible Saving Auto Earn subscription together
 * with a list of per-pot opt-out entries.
 */
package com.blockchain.api.autoearn.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class FlexibleSavingAutoEarnOptOut(
  @SerialName(value = "subscription")
  public val subscription: FlexibleSavingAutoEarnSubscription,
  @SerialName(value = "pots")
  public val pots: List<FlexibleSavingAutoEarnPotOptOut>,
)

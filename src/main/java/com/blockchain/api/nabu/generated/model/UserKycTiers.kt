/*
 * Maps the current, selected and next tier numbers to and from JSON; any absent key decodes as
 * null.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserKycTiers(
    @SerialName(value = "current")
    val current: Int? = null,
    @SerialName(value = "selected")
    val selected: Int? = null,
    @SerialName(value = "next")
    val next: Int? = null
)

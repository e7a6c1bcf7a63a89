/*
 * Holds an icon's optional description; a missing "description" key decodes to null.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UxIconAccessibility(
    @SerialName("description")
    val description: String? = null
)

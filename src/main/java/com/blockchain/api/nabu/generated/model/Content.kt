/*
 * Models content as optional lists of sections and footers, each staying null when its JSON key is
 * absent.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class Content(
    @SerialName(value = "sections")
    val sections: List<Section>? = null,
    @SerialName(value = "footers")
    val footers: List<Ux>? = null
)

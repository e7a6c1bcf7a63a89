/*
 * Holds an icon's optional status URL; a missing "url" key decodes to null.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UxIconStatus(
    @SerialName("url")
    val url: String? = null
)

/*
 * A serializable account record in which every field has a default, so a JSON object that lacks
 * some keys still decodes.
 */
package com.pelleza.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.pelleza.internal.data.LinkAccountDto")
internal class LinkAccountDto(
    val id: String = "",
    val name: String? = null,
    val mask: String? = null,
    val type: String? = null,
    val subtype: String? = null,
    @SerialName("verification_status") val verificationStatus: String? = null
)

package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Content object for a text/title header
 *
 * @param title The title message to render
 * @param description The supporting description message to render
 */
@Serializable
data class HeaderType(
    @SerialName("title")
    val title: String? = null,
    @SerialName("description")
    val description: String? = null,
)

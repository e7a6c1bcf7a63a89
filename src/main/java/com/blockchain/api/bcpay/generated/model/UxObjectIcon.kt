/*
 * Serializable holder for an optional icon URL; a missing url key decodes as null.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class UxObjectIcon(
    @SerialName("url")
    public val url: String? = null,
)

/*
 * Serializable metadata holding an optional ux object under the JSON key "ux", left null when that
 * key is absent.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DisplayMessageActionMeta (
    @SerialName(value = "ux")
    val ux: UxObject? = null
)

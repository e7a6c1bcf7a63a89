/*
 * Models an activity sub-item as one of two serializable variants, which are told apart in JSON by
 * the serial names TEXT and BADGE.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class ActivitySubItem {

    @Serializable
    @SerialName("TEXT")
    data class Text(
        @SerialName("value")
        val value: String,
        @SerialName("style")
        val style: TextStyle
    ) : ActivitySubItem()

    /**
     * Unlike Text, style is optional here and is null when absent.
     */
    @Serializable
    @SerialName("BADGE")
    data class Badge(
        @SerialName("value")
        val value: String,
        @SerialName("style")
        val style: String? = null
    ) : ActivitySubItem()
}

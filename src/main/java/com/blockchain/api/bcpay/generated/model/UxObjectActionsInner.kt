package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @param title Title of the action
 * @param url {Optional} The HTTP deep link to navigate to when the action is taken. If not specified, the action is just dismissed.
 */
@Serializable
data class UxObjectActionsInner(
    @SerialName("title")
    val title: kotlin.String,
    @SerialName("url")
    val url: kotlin.String? = null,
) {
}

package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Describes the UX object to be shown to the user, i.e. an error card
 *
 * @param `id` Unique identifier for this error type, i.e. \"user.not_a_bcpay_user\"
 * @param title Title of the error
 * @param message The error message to be shown to the user, i.e. \"It looks like this is your first time using the BCPay app. Please create your BCPay User Account using your full legal name...\"
 * @param isRecoverable Whether the error can be recovered from
 * @param icon {Optional} Icon to be shown to the user
 * @param actions {Optional|Guidance} A list of actions that can be taken in the UX that correspond to navigation to deep links
 */
@Serializable
data class UxObject(
    @SerialName("id")
    val `id`: kotlin.String,
    @SerialName("title")
    val title: kotlin.String,
    @SerialName("message")
    val message: kotlin.String,
    @SerialName("isRecoverable")
    val isRecoverable: kotlin.Boolean,
    @SerialName("icon")
    val icon: UxObjectIcon? = null,
    @SerialName("actions")
    val actions: kotlin.collections.List<UxObjectActionsInner>? = null,
) {
}

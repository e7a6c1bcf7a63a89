/*
 * Defines a closed set of SDK events covering received responses, new conversations, activity
 * lifecycle steps, resets, card updates and app background and foreground changes.
 */
package io.intercom.android.sdk.m5.data

import android.app.Activity
import io.intercom.android.sdk.models.BaseResponse
import io.intercom.android.sdk.models.Conversation

internal sealed class IntercomEvent {
    data class BaseResponseReceived(val baseResponse: BaseResponse) : IntercomEvent()
    data class NewConversation(val conversation: Conversation) : IntercomEvent()
    data class ActivityReadyForViewAttachment(val activity: Activity) : IntercomEvent()
    data class ActivityPaused(val activity: Activity) : IntercomEvent()
    data class ActivityStopped(val activity: Activity) : IntercomEvent()
    /**
     * These two cases carry no data, so each is a single shared object.
     */
    object SoftReset : IntercomEvent()
    object CardUpdated : IntercomEvent()
    /**
     * The background and foreground events each carry only a Long timestamp.
     */
    data class AppEnteredBackground(val timestamp: Long) : IntercomEvent()
    data class AppEnteredForeground(val timestamp: Long) : IntercomEvent()
}

/*
 * Serializable data holder for an unsubscribe request's channel, client id and subscription.
 */
package zendesk.faye.internal

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * ext and id default to null, so callers may leave them out.
 */
@Serializable
data class UnsubscribeRequest(
    val channel: String,
    val clientId: String,
    val subscription: String,
    val ext: JsonElement? = null,
    val id: String? = null,
)

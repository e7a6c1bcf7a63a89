/*
 * Serializable disconnect message holding channel and client id, plus optional ext JSON and id
 * defaulting to null.
 */
package zendesk.faye.internal

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
internal data class DisconnectRequest(
    val channel: String,
    val clientId: String,
    val ext: JsonElement? = null,
    val id: String? = null,
)

/*
 * Serializable connect message holding channel, client id, connection type, and optional ext JSON
 * and id.
 */
package zendesk.faye.internal

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
internal data class ConnectRequest(
    val channel: String,
    val clientId: String,
    val connectionType: String,
    val ext: JsonElement? = null,
    val id: String? = null,
)

package zendesk.faye.internal

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Represents a Bayeux protocol response.
 */
@Serializable
internal data class BayeuxResponse(
    val channel: String? = null,
    val successful: Boolean = false,
    val clientId: String? = null,
    val subscription: String? = null,
    val data: JsonElement? = null,
)

/*
 * Serializable response model carrying a session token, a CSRF token read as a UUID, and an
 * expiration value.
 */
package com.blockchain.api.bcpay.generated.model

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing sessionExpirationTime key decodes to the default; the other two keys must be present.
 * The UUID needs a contextual serializer registered in the Json module.
 */
@Serializable
public data class RefreshSession200Response(
    @SerialName(value = "sessionExpirationTime")
    public val sessionExpirationTime: Long = 1679400934L,
    @SerialName(value = "sessionToken")
    public val sessionToken: String,
    @SerialName(value = "csrfToken")
    @Contextual
    public val csrfToken: UUID,
)

/*
 * Decoded error body: the JSON key "error" fills reason, and absent fields default to false and
 * null.
 */
package info.blockchain.wallet.exceptions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SignupBlockErrorResponse(
    val success: Boolean = false,
    @SerialName("error") val reason: String? = null
)

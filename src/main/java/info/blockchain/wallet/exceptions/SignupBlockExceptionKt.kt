package info.blockchain.wallet.exceptions

import java.io.IOException

import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

import retrofit2.HttpException

/**
 * Ignores extra fields so that added server keys don't break decoding.
 */
private val json = Json { ignoreUnknownKeys = true }

private fun parseTypeFromRaw(raw: String?): SignupBlockErrorType? {
    if (raw == null) return null
    val payload = try {
        json.decodeFromString<SignupBlockErrorResponse>(raw)
    } catch (e: SerializationException) {
        null
    }?.takeIf { it.success == false }
    return payload?.reason?.takeIf { it.isNotBlank() }
        ?.let { SignupBlockErrorType.fromApi(it) }
}

/**
 * Generic SDK-level translator: convert a thrown exception into [SignupBlockException] if it
 * represents a 400 with body {success:false, error:"<key>"}; otherwise return null.
 * It inspects the exception itself, or its cause, for an HttpException.
 */
fun Exception.toSignupBlockExceptionOrNull(): SignupBlockException? =
    ((this as? HttpException) ?: (this.cause as? HttpException))
        ?.takeIf { it.code() == 400 }
        ?.let { http ->
            val raw: String? = try {
                // use closes the body after reading; an IO failure gives null instead of throwing.
                http.response()?.errorBody()?.use { it.string() }
            } catch (e: IOException) {
                null
            }
            parseTypeFromRaw(raw)?.let { SignupBlockException(type = it, httpCode = 400) }
        }

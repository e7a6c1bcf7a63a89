package com.blockchain.api

import com.blockchain.api.nabu.generated.model.Error
import kotlinx.serialization.json.Json
import retrofit2.HttpException

/** Makes [NabuApiException]s from what the backend sends when a call fails. */
object NabuApiExceptionFactory {

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * The error of a non-2xx response: its HTTP status, with the type, description and ux of the
     * error body when the server sent one that reads as the backend's error.
     */
    fun fromResponseBody(exception: HttpException): NabuApiException {
        val body = exception.response()?.errorBody()?.string()
        val error = body?.let { runCatching { json.decodeFromString(Error.serializer(), it) }.getOrNull() }
        return NabuApiException(
            error?.description ?: "HTTP ${exception.code()} ${exception.message()}".trim(),
            exception.code(),
            error?.type?.let(::NabuErrorType),
            error?.ux?.toServerSideUxErrorInfo()
        )
    }

    /** The error a successful response carries in its `ux` block. */
    fun fromServerSideError(ux: NabuUxErrorResponse): NabuApiException =
        NabuApiException(ux.message ?: ux.title.orEmpty(), HTTP_OK, null, ux.toServerSideUxErrorInfo())

    private const val HTTP_OK = 200
}

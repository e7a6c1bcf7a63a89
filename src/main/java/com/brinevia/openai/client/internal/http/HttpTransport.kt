/*
 * Runs Ktor requests through a shared HttpClient and turns any failure into the OpenAI exception
 * types. perform executes the statement and sends every caught exception through handleException.
 * That routes 4xx responses to openAIAPIException for status-specific types, and maps 5xx,
 * timeouts and I/O errors to their own types. close releases the client.
 */
package com.brinevia.openai.client.internal.http

import com.brinevia.openai.api.exception.AuthenticationException
import com.brinevia.openai.api.exception.GenericIOException
import com.brinevia.openai.api.exception.InvalidRequestException
import com.brinevia.openai.api.exception.OpenAIAPIException
import com.brinevia.openai.api.exception.OpenAIError
import com.brinevia.openai.api.exception.OpenAIHttpException
import com.brinevia.openai.api.exception.OpenAIServerException
import com.brinevia.openai.api.exception.OpenAITimeoutException
import com.brinevia.openai.api.exception.PermissionException
import com.brinevia.openai.api.exception.RateLimitException
import com.brinevia.openai.api.exception.UnknownAPIException

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

internal class HttpTransport(internal val httpClient: HttpClient) : HttpRequester {

    @Suppress("TooGenericExceptionCaught")
    override suspend fun <T> perform(builder: HttpRequestBuilder, block: suspend (HttpResponse) -> T) {
        try {
            // execute passes the response to block and releases it afterwards, so the body must be
            // read inside block.
            HttpStatement(builder, httpClient).execute(block)
        } catch (e: Exception) {
            // Throwing the mapped value means callers see OpenAI exception types, or the original
            // CancellationException, instead of raw Ktor errors.
            throw handleException(e)
        }
    }

    private suspend fun openAIAPIException(exception: ClientRequestException): OpenAIAPIException {
        val statusCode = exception.response.status.value
        // Reads the error response body as an OpenAIError so each exception carries the server's
        // error details.
        val errorBody = exception.response.body<OpenAIError>()

        // For example, 429 yields RateLimitException, while 418 is not listed and yields
        // UnknownAPIException.
        return when (statusCode) {
            401 -> AuthenticationException(statusCode, errorBody, exception)
            403 -> PermissionException(statusCode, errorBody, exception)
            429 -> RateLimitException(statusCode, errorBody, exception)
            400, 404, 415, 409 -> InvalidRequestException(statusCode, errorBody, exception)
            else -> UnknownAPIException(statusCode, errorBody, exception)
        }
    }

    override fun close() {
        httpClient.close()
    }

    @Suppress("DEPRECATION")
    private suspend fun handleException(e: Throwable): RuntimeException {
        // Cancellation is returned unchanged so coroutine cancellation keeps propagating. The
        // timeout cases must stay above IOException, because SocketTimeoutException is an
        // IOException and would otherwise become GenericIOException.
        return when (e) {
            is CancellationException -> e
            is ClientRequestException -> openAIAPIException(e)
            is ServerResponseException -> OpenAIServerException(e)
            is ConnectTimeoutException,
            is SocketTimeoutException,
            is HttpRequestTimeoutException -> OpenAITimeoutException(e)

            is IOException -> GenericIOException(e)
            else -> OpenAIHttpException(e)
        }
    }
}

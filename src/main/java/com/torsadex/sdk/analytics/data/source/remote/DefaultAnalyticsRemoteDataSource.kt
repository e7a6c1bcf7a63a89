/*
 * Sends analytics events over HTTP. Each instance builds one Ktor client with 60-second connect,
 * socket and request timeouts and a default URL and form-url-encoded content type. Capture turns
 * the params into a body with toBase64Json and posts that body. Request failures are logged and
 * dropped, while cancellation is rethrown so that coroutine cancellation still works.
 */
package com.torsadex.sdk.analytics.data.source.remote

import com.torsadex.sdk.analytics.data.source.remote.client.httpClient
import com.torsadex.sdk.analytics.data.source.remote.dto.Event
import com.torsadex.sdk.analytics.utils.Logger
import com.torsadex.sdk.analytics.utils.toBase64Json

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException

internal class DefaultAnalyticsRemoteDataSource {

    /**
     * This client is built once per data source, so every capture on an instance reuses the same
     * engine and settings.
     */
    private val client: HttpClient = httpClient {
        it.install(HttpTimeout) {
            connectTimeoutMillis = 60_000
            socketTimeoutMillis = 60_000
            requestTimeoutMillis = 60_000
        }
        it.defaultRequest {
            url("https://collector.example/events")
            contentType(ContentType.Application.FormUrlEncoded)
        }
    }

    suspend fun capture(event: Event) {
        // Serialization happens outside the try, so its errors are not swallowed
        val body = toBase64Json(event.params)
        try {
            client.post {
                setBody(body)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Logger.e(message = "Analytics request filed with exception.", throwable = e)
        }
    }
}

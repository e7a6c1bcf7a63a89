/*
 * Contract for running a Ktor request and passing its response to a suspend block; implementations
 * are closeable.
 */
package com.brinevia.openai.client.internal.http

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse

public interface HttpRequester : AutoCloseable {

    @Suppress("TooGenericExceptionCaught")
    public suspend fun <T> perform(builder: HttpRequestBuilder, block: suspend (HttpResponse) -> T)
}

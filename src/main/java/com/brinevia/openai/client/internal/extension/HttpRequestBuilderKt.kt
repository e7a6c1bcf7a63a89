/*
 * Provides an internal requestOptions extension on Ktor's HttpRequestBuilder that takes nullable
 * RequestOptions.
 */
package com.brinevia.openai.client.internal.extension

import com.brinevia.openai.api.core.RequestOptions

import io.ktor.client.request.HttpRequestBuilder

internal fun HttpRequestBuilder.requestOptions(requestOptions: RequestOptions?) {
}

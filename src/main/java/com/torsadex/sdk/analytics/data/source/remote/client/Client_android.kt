/*
 * Creates a Ktor client on the OkHttp engine and runs the caller's lambda on its config block.
 */
package com.torsadex.sdk.analytics.data.source.remote.client

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp

internal fun httpClient(config: (HttpClientConfig<*>) -> Unit) = HttpClient(OkHttp) { config(this) }

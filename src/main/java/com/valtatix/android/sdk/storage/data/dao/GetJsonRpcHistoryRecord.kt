/*
 * Carries one request's id, topic, method and body, plus a response and transport type that may
 * both be null.
 */
package com.valtatix.android.sdk.storage.data.dao

import com.valtatix.android.internal.common.model.TransportType

data class GetJsonRpcHistoryRecord(
    val request_id: Long,
    val topic: String,
    val method: String,
    val body: String,
    val response: String?,
    val transport_type: TransportType?,
)

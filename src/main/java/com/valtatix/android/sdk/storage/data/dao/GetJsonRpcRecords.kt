/*
 * Holds the same six fields as GetJsonRpcHistoryRecord, with response and transport type allowed
 * to be null.
 */
package com.valtatix.android.sdk.storage.data.dao

import com.valtatix.android.internal.common.model.TransportType

data class GetJsonRpcRecords(
    val request_id: Long,
    val topic: String,
    val method: String,
    val body: String,
    val response: String?,
    val transport_type: TransportType?,
)

package com.garsavex

import android.content.Intent

/*
 * Stand-in for the video-identification vendor's SDK (its result): how the vendor's screen ended,
 * read from the result intent the SDK's activity returns.
 */
class Result(
    val status: Status,
    val error: Error?,
) {
    enum class Status { CANCELED, ERROR, DONE }

    enum class Error { UNABLE_TO_ACCESS_CAMERA, NETWORK_ERROR, SESSION_ERROR, UNKNOWN_ERROR }

    companion object {
        const val EXTRA_STATUS = "com.garsavex.result.status"
        const val EXTRA_ERROR = "com.garsavex.result.error"

        /** The result the intent holds, or null when it holds none. */
        fun fromResultIntent(data: Intent): Result? {
            val status = data.getStringExtra(EXTRA_STATUS)?.let { name -> Status.entries.firstOrNull { it.name == name } }
                ?: return null
            val error = data.getStringExtra(EXTRA_ERROR)?.let { name -> Error.entries.firstOrNull { it.name == name } }
            return Result(status, error)
        }
    }
}

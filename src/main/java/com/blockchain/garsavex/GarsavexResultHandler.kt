/*
 * Turns a result Intent into a callback: DONE calls onSuccess, ERROR calls onError, and other
 * statuses or an unparsable Intent do nothing.
 */
package com.blockchain.garsavex

import android.content.Intent
import com.garsavex.Result

class GarsavexResultHandler(
    val onSuccess: () -> Unit,
    val onError: (String?) -> Unit,
) {
    fun handleResult(data: Intent) {
        Result.fromResultIntent(data)?.let {
            when (it.status) {
                Result.Status.DONE -> onSuccess()
                // A missing error name is passed on as an empty string, so onError never receives
                // null from here.
                Result.Status.ERROR -> onError(it.error?.name ?: "")
                else -> {
                    // no-op
                }
            }
        }
    }
}

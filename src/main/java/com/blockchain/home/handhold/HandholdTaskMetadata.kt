/*
 * Holds optional serializable task metadata and works out how many milliseconds remain until the
 * ISO-8601 countdown date.
 */
package com.blockchain.home.handhold

import com.blockchain.utils.calculateTimeToTarget
import com.blockchain.utils.fromIso8601ToUtc
import kotlinx.serialization.Serializable

@Serializable
data class HandholdTaskMetadata(
    val countdownDate: String? = null,
    val context: String? = null,
) {
    /**
     * Returns null only when there is no countdown date, while a date that fails to convert yields
     * 0.
     */
    fun timeRemainingMillis(): Long? =
        countdownDate?.let {
            return@let try {
                calculateTimeToTarget(it.fromIso8601ToUtc()!!)
            } catch (e: Exception) {
                0L
            }
        }
}

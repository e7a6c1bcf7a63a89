package com.blockchain.home.handhold

import com.blockchain.utils.calculateTimeToTarget
import kotlinx.serialization.Serializable

@Serializable
data class HandholdTaskMetadata(
    val countdownDate: String? = null,
    val context: String? = null,
) {
    /**
     * Null when no countdownDate is set; any failure while calculating yields 0 instead of
     * throwing.
     */
    fun timeRemainingMillis(): Long? =
        countdownDate?.let {
            return@let try {
                calculateTimeToTarget(it)
            } catch (e: Exception) {
                0L
            }
        }
}

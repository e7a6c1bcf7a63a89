/*
 * Holds a current and total count with two labels, and exposes the count only as a ratio.
 */
package com.blockchain.quests.domain.model

data class QuestProgress(
    private val current: Int,
    private val total: Int,
    val startLabel: String,
    val endLabel: String,
) {
    /**
     * Gives current divided by total, so 3 of 4 gives 0.75; a total of zero or less yields 0f
     * rather than dividing.
     */
    val fraction: Float
        get() = if (total > 0) {
            current.toFloat() / total.toFloat()
        } else {
            0f
        }
}

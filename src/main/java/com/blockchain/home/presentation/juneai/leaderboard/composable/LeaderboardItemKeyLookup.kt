package com.blockchain.home.presentation.juneai.leaderboard.composable

/**
 * Simple class that looks up keys from the provided list using the key function.
 */
internal class LeaderboardItemKeyLookup(
    val key: (Any?) -> Any,
    val items: List< Any?>
) : (Int) -> Any {
    /**
     * The index must lie within items, or items[index] throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key.invoke(item)
    }
}

package com.blockchain.home.presentation.juneai.leaderboard.composable

/**
 * Simple class that looks up content types from the provided list using the contentType function.
 */
internal class LeaderboardItemContentTypeLookup(
    val contentType: (Any?) -> Any?,
    val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Same bounds rule as the key lookup. Unlike the key, contentType may return null.
     */
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return contentType.invoke(item)
    }
}

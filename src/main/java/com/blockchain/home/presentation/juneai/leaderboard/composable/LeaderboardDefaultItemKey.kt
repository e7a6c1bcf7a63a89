/*
 * A reusable function object that returns null for any argument.
 */
package com.blockchain.home.presentation.juneai.leaderboard.composable

internal object LeaderboardDefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?) = null
}

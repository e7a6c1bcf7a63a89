/*
 * A reusable (Int) -> Unit callback that ignores its argument.
 */
package com.blockchain.home.presentation.juneai.leaderboard.composable

internal object LeaderboardScreenNoOpIntHandler : (Int) -> Unit {
    override fun invoke(p1: Int) = Unit
}

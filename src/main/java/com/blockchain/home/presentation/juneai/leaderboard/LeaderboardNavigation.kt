/*
 * Sealed base type for navigation events the leaderboard screen can emit.
 */
package com.blockchain.home.presentation.juneai.leaderboard

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent

sealed class LeaderboardNavigation : NavigationEvent

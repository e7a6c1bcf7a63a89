/*
 * Defines the two navigation events the leaderboard detail screen can emit: closing and showing an
 * error.
 */
package com.blockchain.quests.presentation.leaderboard

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

sealed class QuestLeaderboardDetailNavEvent : NavigationEvent {
    data object Close : QuestLeaderboardDetailNavEvent()
    data object ShowError : QuestLeaderboardDetailNavEvent()
}

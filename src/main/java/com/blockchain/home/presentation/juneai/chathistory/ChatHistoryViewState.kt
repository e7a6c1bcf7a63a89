/*
 * Holds what the chat history screen renders: filtered sessions, leaderboard user, query, and
 * flags for empty results and initial privacy mode.
 */
package com.blockchain.home.presentation.juneai.chathistory

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.home.leaderboard.models.User

data class ChatHistoryViewState(
    val displayedSessions: DataResource<List<DisplayedSession>>,
    val user: User?,
    val noResults: Boolean,
    val query: String,
    val privateModeEnabledInitially: Boolean,
) : ViewState

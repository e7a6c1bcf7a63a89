/*
 * Holds chat history state: the sessions wrapped in a DataResource, plus an optional user, a
 * search query, per-session messages and an initial private mode flag.
 */
package com.blockchain.home.presentation.juneai.chathistory

import com.blockchain.ChatSession
import com.blockchain.ChatSessionMessages
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.home.leaderboard.models.User

/**
 * Only sessions must be passed in; the rest default to no user, an empty query, no messages and
 * private mode off.
 */
data class ChatHistoryModelState(
    val sessions: DataResource<List<ChatSession>>,
    val user: User? = null,
    val query: String = "",
    val sessionsMessages: List<ChatSessionMessages> = emptyList(),
    val privateModeEnabledInitially: Boolean = false,
) : ModelState

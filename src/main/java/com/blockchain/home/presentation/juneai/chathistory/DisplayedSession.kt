/*
 * Pairs a chat session with optional text to show for it.
 */
package com.blockchain.home.presentation.juneai.chathistory

import com.blockchain.ChatSession

data class DisplayedSession(
    val session: ChatSession,
    val content: String?,
)

/*
 * Defines the two intents for chat history state: one carries a new search query string, the other
 * a ChatSession to delete.
 */
package com.blockchain.home.presentation.juneai.chathistory

import com.blockchain.ChatSession
import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed class ChatHistoryIntent : Intent<ChatHistoryModelState> {
    data class SearchUpdated(val query: String) : ChatHistoryIntent()
    data class Delete(val session: ChatSession) : ChatHistoryIntent()
}

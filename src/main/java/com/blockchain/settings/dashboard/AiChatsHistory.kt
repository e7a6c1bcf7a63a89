/*
 * Names the three states AI chat history can take, as enum constants.
 */
package com.blockchain.settings.dashboard

enum class AiChatsHistory {
    Unvailable,
    HistoryNoItems,
    HistoryWithItems
}

/*
 * Immutable record of a chat session's id, created value and title.
 */
package com.blockchain

data class ChatSession(
    val id: String,
    val created: Long,
    val title: String
)

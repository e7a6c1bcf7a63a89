/*
 * Holds the dark and light variants of a background image URL.
 */
package com.blockchain.quests.domain.model

data class QuestBackground(
    val darkUrl: String,
    val lightUrl: String,
)

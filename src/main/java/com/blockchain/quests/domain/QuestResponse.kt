/*
 * Holds an optional banner together with a list of quest groups.
 */
package com.blockchain.quests.domain

data class QuestResponse(
    val banner: Banner?,
    val groups: List<QuestGroup>
)

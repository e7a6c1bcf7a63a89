/*
 * Navigation events the quest screen emits: close it, or show an error.
 */
package com.blockchain.quests.presentation.quest

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

sealed class QuestNavEvent : NavigationEvent {
    data object Close : QuestNavEvent()

    data object ShowError : QuestNavEvent()
}

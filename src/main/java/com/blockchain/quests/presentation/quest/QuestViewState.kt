/*
 * Immutable snapshot the quest screen renders: the chosen source, the loaded quest if any, a
 * loading flag and an error message.
 */
package com.blockchain.quests.presentation.quest

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.quests.domain.QuestSource
import com.blockchain.quests.domain.model.Quest

data class QuestViewState(
    val questSource: QuestSource?,
    val quest: Quest?,
    val questLoading: Boolean,
    val questErrorMessage: String?,
) : ViewState

/*
 * Holds the quest screen's state; every field has a default, so QuestModelState() builds an empty,
 * non-loading state.
 */
package com.blockchain.quests.presentation.quest

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.quests.domain.QuestSource
import com.blockchain.quests.domain.model.Quest

data class QuestModelState(
    val questSource: QuestSource? = null,
    val quest: Quest? = null,
    val questLoading: Boolean = false,
    val questErrorMessage: String? = null
) : ModelState

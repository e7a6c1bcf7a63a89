/*
 * Holds the chat screen's internal state: messages keyed by MessageId, a model list, the selected
 * model, and chatting, privacy and responding flags.
 */
package com.blockchain.home.presentation.juneai

import com.blockchain.AiModel
import com.blockchain.commonarch.presentation.mvi_v2.ModelState

data class JuneHomeModelState(
    val messages: Map<MessageId, AiListMessage>,
    val models: List<AiModel> = emptyList(),
    val selectedModel: AiModel?,
    val isChatting: Boolean,
    val privacyModeEnabled: Boolean,
    val isResponding: Boolean
) : ModelState

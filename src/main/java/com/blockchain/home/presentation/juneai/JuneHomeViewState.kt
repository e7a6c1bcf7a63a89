/*
 * Immutable screen state built by JuneHomeViewModel.reduce: the chat flags, the selected model's
 * prompts and label, and messages sorted by MessageId.
 */
package com.blockchain.home.presentation.juneai

import androidx.compose.runtime.Stable
import com.blockchain.SamplePrompt
import com.blockchain.commonarch.presentation.mvi_v2.ViewState

@Stable
data class JuneHomeViewState(
    val isChatting: Boolean,
    val isResponding: Boolean,
    val privacyModeEnabled: Boolean,
    val prompts: List<SamplePrompt>,
    val messages: Map<MessageId, AiListMessage>,
    val modelName: String
) : ViewState

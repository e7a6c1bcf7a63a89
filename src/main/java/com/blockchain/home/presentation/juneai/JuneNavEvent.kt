/*
 * Navigation events sent by JuneHomeViewModel: scrolling the chat to the bottom, and opening a new
 * chat.
 */
package com.blockchain.home.presentation.juneai

import androidx.compose.runtime.Stable
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent

@Stable
sealed class JuneNavEvent : NavigationEvent {
    data object ScrollToBottom : JuneNavEvent()
    data object NewChat : JuneNavEvent()
}

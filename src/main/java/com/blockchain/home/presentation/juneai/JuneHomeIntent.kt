/*
 * Declares the intents handled over JuneHomeModelState, carrying a session id, message text, or a
 * message id with its received content.
 */
package com.blockchain.home.presentation.juneai

import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed class JuneHomeIntent : Intent<JuneHomeModelState> {
    data class InitWithSessionId(val sessionId: String) : JuneHomeIntent()

    data class Send(val message: String) : JuneHomeIntent()

    data object Stop : JuneHomeIntent()

    data class Refresh(val messageId: MessageId) : JuneHomeIntent()

    /**
     * Pairs the finished message's id with the real-time content received for it.
     */
    data class GenerationFinished(val messageId: MessageId, val receivedMessage: ReceivedContent.RealTimeContent) : JuneHomeIntent()
}

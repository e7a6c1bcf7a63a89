/*
 * Models chat list entries as sent or received messages, where only received ones can be
 * incomplete or stopped.
 */
package com.blockchain.home.presentation.juneai

sealed class AiListMessage {

    data class ReceivedMessage(val message: ReceivedContent, override val completed: Boolean, val stopped: Boolean) :
        AiListMessage()

    data class SentMessage(val message: String) : AiListMessage() {
        override val completed: Boolean
            get() = true
    }

    abstract val completed: Boolean

    /**
     * Returns a copy with completed set to true; sent messages are always complete, so they come
     * back unchanged.
     */
    fun completed(): AiListMessage = when (this) {
        is ReceivedMessage -> this.copy(completed = true)
        is SentMessage -> this
    }
}

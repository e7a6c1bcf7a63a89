package com.ixrevan.sns.internal.core.data.model

import kotlinx.serialization.Serializable

sealed class SNSMessage {

    /**
     * Each subclass fixes its type in the constructor.
     */
    @Serializable
    internal open class ServerMessage(
        val type: Type,
    ): SNSMessage() {

        /**
         * Payload defaults to null, so messages without one still deserialize.
         */
        @Serializable
        internal data class ReadyForScreenshot(
            val payload: ScreenShotPayload? = null
        ) : ServerMessage(Type.READY_FOR_SCREENSHOT)

        @Serializable
        internal data class ModeratorName(
            val payload: Payload
        ): ServerMessage(Type.MODERATOR_NAME) {

            @Serializable
            data class Payload(
                val name: String? = null
            )
        }
    }
}

package com.ixrevan.sns.internal.core.data.model

import kotlinx.serialization.Serializable

/**
 * Sealed, so every subtype must sit in this package and module; ServerMessage branches are the
 * only ones here.
 */
internal sealed class SNSMessage {

    /**
     * A message received from the server.
     */
    @Serializable
    internal open class ServerMessage(val type: Type) : SNSMessage() {

        /**
         * The message describing the state of the applicant queue.
         */
        @Serializable
        internal data class ApplicantQueueStatus(val payload: Payload? = null) : ServerMessage(Type.APPLICANT_QUEUE_STATUS) {

            /**
             * Both fields default to null, so a payload missing either one still deserializes;
             * readers must handle absent wait time or place.
             */
            @Serializable
            internal data class Payload(
                val waitTimeSec: Long? = null,
                val queuePlace: Long? = null,
            )

        }

        /**
         * An unknown type of message.
         */
        @Serializable
        internal data class Unknown(val messageType: String? = null) : ServerMessage(Type.UNKNOWN)

        /**
         * Indicates that the message is empty.
         */
        internal class EmptyMessage : ServerMessage(Type.EMPTY)
    }
}

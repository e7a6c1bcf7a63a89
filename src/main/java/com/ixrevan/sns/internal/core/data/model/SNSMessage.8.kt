package com.ixrevan.sns.internal.core.data.model

import kotlinx.serialization.Serializable

@Serializable
internal sealed class SNSMessage {

    // Server messages
    @Serializable
    sealed class ServerMessage(val type: Type) : SNSMessage() {
        @Serializable
        class Welcome : ServerMessage(Type.WELCOME)

        /**
         * Null default lets the message decode without a payload.
         */
        @Serializable
        data class AddedIdDoc(val payload: Payload? = null) : ServerMessage(Type.ADDED_ID_DOC) {
            /**
             * Null defaults let either key be absent when decoding.
             */
            @Serializable
            data class Payload(val imageId: String? = null, val sessionId: String? = null)
        }
    }

}

package com.ixrevan.sns.internal.core.data.model

import kotlinx.serialization.Serializable

internal abstract class SNSMessage {

    @Serializable
    open class ServerMessage(val type: Type) : SNSMessage() {

        @Serializable
        data class ApplicantImageReviewed(val payload: Payload? = null) : ServerMessage(Type.APPLICANT_IMAGE_REVIEWED) {

            /**
             * Both fields default to null, so either may be absent from the incoming message.
             */
            @Serializable
            data class Payload(val newToken: String? = null, val sessionId: String? = null)
        }
    }
}

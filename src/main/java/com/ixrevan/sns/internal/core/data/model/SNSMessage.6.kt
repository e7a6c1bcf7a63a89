package com.ixrevan.sns.internal.core.data.model

import kotlinx.serialization.Serializable

sealed class SNSMessage {

    @Serializable
    open class ServerMessage constructor(
        val type: Type,
    ) : SNSMessage() {

        /**
         * The subclass fixes the type, and a null payload default lets messages without a payload
         * still deserialize.
         */
        @Serializable
        data class ApplicantActionStatusChange(
            val payload: Payload? = null,
        ) : ServerMessage(Type.APPLICANT_ACTION_STATUS_CHANGE) {

            @Serializable
            data class Payload(
                val sessionId: String? = null,
                val status: String? = null,
                val newToken: String? = null,
            )
        }

    }

}

package com.ixrevan.sns.internal.core.data.model

import kotlinx.serialization.Serializable

internal sealed class SNSMessage {

    @Serializable
    open class ServerMessage(val type: Type) : SNSMessage() {

        @Serializable
        data class ApplicantStatusChange(val payload: Payload? = null) : ServerMessage(Type.APPLICANT_STATUS_CHANGE) {
            companion object;

            @Serializable
            internal data class Payload(
                val sessionId: String? = null,
                val status: String? = null,
                val newToken: String? = null,
            ) {

                companion object
            }
        }
    }
}

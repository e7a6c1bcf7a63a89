package com.ixrevan.sns.internal.core.data.model

import kotlinx.serialization.Serializable

sealed class SNSMessage {

    /**
     * Server -> Client messages
     */
    @Serializable
    open class ServerMessage(val type: Type) : SNSMessage() {

        /**
         * Applicant level change message, optionally carrying the new level name and access token
         */
        @Serializable
        data class ApplicantLevelChange(
            val payload: Payload? = null
        ) : ServerMessage(Type.APPLICANT_LEVEL_CHANGE) {
            /**
             * newToken has no default, so decoding fails when the key is missing; an explicit null
             * value is still accepted.
             */
            @Serializable
            data class Payload(
                val levelName: String? = null,
                val newToken: String?,
            )
        }
	}
}

package com.ixrevan.sns.internal.core.data.model

import kotlinx.serialization.Serializable

// This file shows part of the SNSMessage class: the server message subtypes
// CancelScreenshot, UpdateRequiredIdDocs and StepChange, with StepChange's payload.
// Members used here, declared in other parts:
//   enum ServerMessage.Type
internal sealed class SNSMessage {

    @Serializable
    open class ServerMessage(val type: Type): SNSMessage() {

        /**
         * Each subtype fixes its own type constant.
         */
        @Serializable
        class CancelScreenshot: ServerMessage(type = Type.CANCEL_SCREENSHOT)

        @Serializable
        class UpdateRequiredIdDocs: ServerMessage(type = Type.UPDATE_REQUIRED_ID_DOCS)

        /**
         * Payload defaults to null, so a step change without a payload still deserializes.
         */
        @Serializable
        data class StepChange(
            val payload: Payload? = null,
        ): ServerMessage(type = Type.STEP_CHANGE) {

            /**
             * idDocSetType may be null even when a payload is present.
             */
            @Serializable
            data class Payload(
                val idDocSetType: String? = null,
            )
        }

    }
}

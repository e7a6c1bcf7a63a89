package com.ixrevan.sns.internal.core.data.model

import kotlinx.serialization.Serializable

internal sealed class SNSMessage {

    @Serializable
    open class ServerMessage(val type: Type) : SNSMessage() {

        @Serializable
        class Completed(val payload: Payload? = null): ServerMessage(Type.COMPLETED) {
            @Serializable
            data class Payload(
                val applicantCompleted: Boolean? = null
            )
        }

        @Serializable
        class VerifyMobilePhoneTan: ServerMessage(Type.VERIFY_MOBILE_PHONE_TAN)

        @Serializable
        class CancelVerifyMobilePhoneTan: ServerMessage(Type.CANCEL_VERIFY_MOBILE_PHONE_TAN)
    }
}

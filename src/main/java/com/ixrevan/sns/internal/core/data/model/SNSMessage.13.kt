package com.ixrevan.sns.internal.core.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

sealed class SNSMessage {

    @Serializable
    open class ClientMessage(val type: Type) : SNSMessage() {

        @Serializable
        data class ScreenshotMade(val payload: Payload) : ClientMessage(Type.SCREENSHOT_MADE) {
            // Serialized as "imageId"; the property itself is called name.
            @Serializable
            data class Payload(
                @SerialName("imageId")
                val name: String? = null
            )
        }

        /**
         * Carries no payload; the message is identified only by its type.
         */
        @Serializable
        class CouldNotMakeScreenshot : ClientMessage(Type.COULD_NOT_MAKE_SCREENSHOT) {}

        @Serializable
        class VerifyMobilePhoneTanSuccess : ClientMessage(Type.VERIFY_MOBILE_PHONE_TAN_SUCCESS) {}

    }

}

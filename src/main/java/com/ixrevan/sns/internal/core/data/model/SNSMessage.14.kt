package com.ixrevan.sns.internal.core.data.model

import kotlinx.serialization.Serializable

@Serializable
internal sealed class SNSMessage {

    // Open so that a plain client message of any type can be created and deserialized directly.
    @Serializable
    open class ClientMessage(
        val type: Type
    ) : SNSMessage() {

        /**
         * Each subclass fixes its type through the parent constructor, so creating one takes no
         * arguments and the type cannot be chosen by callers.
         */
        @Serializable
        internal class VerifyMobilePhoneTanRequested : ClientMessage(Type.VERIFY_MOBILE_PHONE_TAN_REQUESTED) {

            companion object
        }

        @Serializable
        internal class CancelVerifyMobilePhoneTan : ClientMessage(Type.CANCEL_VERIFY_MOBILE_PHONE_TAN) {

            companion object
        }

        @Serializable
        internal class VerifyMobilePhoneTanRetryCode : ClientMessage(Type.VERIFY_MOBILE_PHONE_TAN_RETRY_CODE) {

            companion object
        }
    }
}

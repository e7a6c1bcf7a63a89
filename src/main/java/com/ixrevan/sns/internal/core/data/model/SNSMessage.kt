/*
 * Defines a sealed hierarchy of serializable messages, split into server messages and client
 * messages. Each branch has its own `Type` enum. Every concrete subclass passes its fixed `Type`
 * constant to the base constructor, so the class alone settles its type. Most subclasses add an
 * optional `payload` whose fields are nullable with null defaults, so a decoder can fill in fields
 * that are absent. `ScreenShotPayload` is also Parcelable by hand, so it can be passed through
 * Android parcels as well as serialized.
 */
package com.ixrevan.sns.internal.core.data.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sealed root that both message branches extend, which lets `when` checks over `SNSMessage` be
 * exhaustive within this module.
 */
internal sealed class SNSMessage {

    /**
     * Base for incoming messages; `type` is supplied by each subclass constructor rather than by
     * the caller of that subclass.
     */
    @Serializable
    open class ServerMessage(val type: Type) : SNSMessage() {

        /**
         * Both the payload and its single flag default to null, so a message with no payload, or a
         * payload without `applicantCompleted`, still decodes.
         */
        @Serializable
        class Completed(val payload: Payload? = null): ServerMessage(Type.COMPLETED) {
            @Serializable
            data class Payload(
                val applicantCompleted: Boolean? = null
            )
        }

        /**
         * Carries no data beyond its type, like the other payload-less subclasses here.
         */
        @Serializable
        class VerifyMobilePhoneTan: ServerMessage(Type.VERIFY_MOBILE_PHONE_TAN)

        @Serializable
        class CancelVerifyMobilePhoneTan: ServerMessage(Type.CANCEL_VERIFY_MOBILE_PHONE_TAN)

        /**
         * Serializable enum class to hold all the possible types of messages.
         */
        @Serializable
        internal enum class Type(val type: String) {

            @SerialName("moderatorName")
            MODERATOR_NAME("moderatorName"),

            @SerialName("completed")
            COMPLETED("completed"),

            @SerialName("readyForScreenshot")
            READY_FOR_SCREENSHOT("readyForScreenshot"),

            @SerialName("makeScreenshot")
            MAKE_SCREENSHOT("makeScreenshot"),

            @SerialName("cancelScreenshot")
            CANCEL_SCREENSHOT("cancelScreenshot"),

            @SerialName("updateRequiredIdDocs")
            UPDATE_REQUIRED_ID_DOCS("updateRequiredIdDocs"),

            @SerialName("stepChange")
            STEP_CHANGE("stepChange"),

            @SerialName("verifyMobilePhoneTan")
            VERIFY_MOBILE_PHONE_TAN("verifyMobilePhoneTan"),

            @SerialName("cancelVerifyMobilePhoneTan")
            CANCEL_VERIFY_MOBILE_PHONE_TAN("cancelVerifyMobilePhoneTan"),

            @SerialName("applicantStatusChange")
            APPLICANT_STATUS_CHANGE("applicantStatusChange"),

            @SerialName("applicantActionStatusChange")
            APPLICANT_ACTION_STATUS_CHANGE("applicantActionStatusChange"),

            @SerialName("applicantLevelChange")
            APPLICANT_LEVEL_CHANGE("applicantLevelChange"),

            @SerialName("addedIdDoc")
            ADDED_ID_DOC("addedIdDoc"),

            @SerialName("welcome")
            WELCOME("welcome"),

            @SerialName("applicantImageReviewed")
            APPLICANT_IMAGE_REVIEWED("applicantImageReviewed"),

            @SerialName("applicantQueueStatus")
            APPLICANT_QUEUE_STATUS("applicantQueueStatus"),

            @SerialName("unknown")
            UNKNOWN("unknown"),

            @SerialName("empty")
            EMPTY("empty")
        }

        /**
         * Shares `ScreenShotPayload` with `MakeScreenshot`, so both messages carry the same five
         * document fields.
         */
        @Serializable
        internal data class ReadyForScreenshot(
            val payload: ScreenShotPayload? = null
        ) : ServerMessage(Type.READY_FOR_SCREENSHOT)

        /**
         * `payload` has no default, so decoding fails when the field is missing; only `name`
         * inside it is optional.
         */
        @Serializable
        internal data class ModeratorName(
            val payload: Payload
        ): ServerMessage(Type.MODERATOR_NAME) {

            @Serializable
            data class Payload(
                val name: String? = null
            )
        }

        @Serializable
        data class MakeScreenshot(
            val payload: ScreenShotPayload? = null
        ) : ServerMessage(Type.MAKE_SCREENSHOT)

        /**
         * Fields are mutable and default to empty strings rather than null, but they still accept
         * null, because parceling can read back nulls.
         */
        @Serializable
        data class ScreenShotPayload(
            var type: String? = "",
            var idDocSubType: String? = "",
            var country: String? = "",
            var idDocSetType: String? = "",
            var variant: String? = "",
        ) : Parcelable {
            companion object {

                /**
                 * Marked unused because only the Android framework looks up this field, by
                 * reflection.
                 */
                @Suppress("unused")
                @JvmField
                val CREATOR: Parcelable.Creator<ScreenShotPayload> = object : Parcelable.Creator<ScreenShotPayload> {
                    // Reads the five strings positionally, in exactly the order `writeToParcel`
                    // writes them; `readString` may return null, which the nullable fields accept.
                    override fun createFromParcel(parcel: Parcel) = ScreenShotPayload(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                    )

                    // Gives the framework a typed array of nulls for parceling arrays of this
                    // class.
                    override fun newArray(size: Int) = arrayOfNulls<ScreenShotPayload>(size)
                }
            }

            /**
             * Zero means the parceled data holds no file descriptors.
             */
            override fun describeContents() = 0

            /**
             * Write order must stay `type`, `idDocSubType`, `country`, `idDocSetType`, `variant`;
             * reordering or adding a field here without the same change in `createFromParcel`
             * shifts every value into the wrong property.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(type)
                dest.writeString(idDocSubType)
                dest.writeString(country)
                dest.writeString(idDocSetType)
                dest.writeString(variant)
            }

            @Serializable
            enum class Variant(val value: String) {
                SCREENSHOT("SCREENSHOT"),
                UPLOAD("UPLOAD")
            }
        }

        @Serializable
        class CancelScreenshot: ServerMessage(type = Type.CANCEL_SCREENSHOT)

        @Serializable
        class UpdateRequiredIdDocs: ServerMessage(type = Type.UPDATE_REQUIRED_ID_DOCS)

        /**
         * Both the payload and `idDocSetType` are optional.
         */
        @Serializable
        data class StepChange(
            val payload: Payload? = null,
        ): ServerMessage(type = Type.STEP_CHANGE) {

            @Serializable
            data class Payload(
                val idDocSetType: String? = null,
            )
        }

        /**
         * The empty companion lets other code declare extension functions on
         * `ApplicantStatusChange` itself.
         */
        @Serializable
        data class ApplicantStatusChange(val payload: Payload? = null) : ServerMessage(Type.APPLICANT_STATUS_CHANGE) {
            companion object;

            /**
             * Every field defaults to null, so any subset of `sessionId`, `status` and `newToken`
             * decodes.
             */
            @Serializable
            internal data class Payload(
                val sessionId: String? = null,
                val status: String? = null,
                val newToken: String? = null,
            ) {

                companion object
            }
        }

        /**
         * The payload has the same fields as `ApplicantStatusChange`, but it is a separate type,
         * so changes to one do not carry over to the other.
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

        /**
         * Applicant level change message, optionally carrying the new level name and access token
         */
        @Serializable
        data class ApplicantLevelChange(
            val payload: Payload? = null
        ) : ServerMessage(Type.APPLICANT_LEVEL_CHANGE) {
            /**
             * `newToken` has no default, so with default decoder settings the field must be
             * present in the input, though its value may be null; `levelName` may be left out.
             */
            @Serializable
            data class Payload(
                val levelName: String? = null,
                val newToken: String?,
            )
        }

        @Serializable
        class Welcome : ServerMessage(Type.WELCOME)

        /**
         * Payload fields `imageId` and `sessionId` are both optional.
         */
        @Serializable
        data class AddedIdDoc(val payload: Payload? = null) : ServerMessage(Type.ADDED_ID_DOC) {
            @Serializable
            data class Payload(val imageId: String? = null, val sessionId: String? = null)
        }

        /**
         * Like the other payloads here, both fields are nullable with null defaults.
         */
        @Serializable
        data class ApplicantImageReviewed(val payload: Payload? = null) : ServerMessage(Type.APPLICANT_IMAGE_REVIEWED) {

            @Serializable
            data class Payload(val newToken: String? = null, val sessionId: String? = null)
        }

        /**
         * The message describing the state of the applicant queue.
         */
        @Serializable
        internal data class ApplicantQueueStatus(val payload: Payload? = null) : ServerMessage(Type.APPLICANT_QUEUE_STATUS) {

            /**
             * Both values are nullable `Long`s, so a queue status may arrive with only the wait
             * time, only the place, or neither.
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

    // Open so that a plain client message of any type can be created and deserialized directly.
    @Serializable
    open class ClientMessage(
        val type: Type
    ) : SNSMessage() {

        /**
         * Serializable enum class to hold all the possible types of messages.
         */
        @Serializable
        internal enum class Type(val value: String) {

            @SerialName("userVisibilityState")
            USER_VISIBILITY_STATE("userVisibilityState"),

            @SerialName("screenshotMade")
            SCREENSHOT_MADE("screenshotMade"),

            @SerialName("couldNotMakeScreenshot")
            COULD_NOT_MAKE_SCREENSHOT("couldNotMakeScreenshot"),

            @SerialName("verifyMobilePhoneTanSuccess")
            VERIFY_MOBILE_PHONE_TAN_SUCCESS("verifyMobilePhoneTanSuccess"),

            /**
             * Uses the same wire string as the server enum's constant of the same name; the two
             * enums are still separate types.
             */
            @SerialName("cancelVerifyMobilePhoneTan")
            CANCEL_VERIFY_MOBILE_PHONE_TAN("cancelVerifyMobilePhoneTan"),

            @SerialName("verifyMobilePhoneTanRequested")
            VERIFY_MOBILE_PHONE_TAN_REQUESTED("verifyMobilePhoneTanRequested"),

            @SerialName("verifyMobilePhoneTanRetryCode")
            VERIFY_MOBILE_PHONE_TAN_RETRY_CODE("verifyMobilePhoneTanRetryCode")
        }

        /**
         * `payload` is required here, unlike in most server messages.
         */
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
         * The empty body adds nothing; the type is the whole message.
         */
        @Serializable
        class CouldNotMakeScreenshot : ClientMessage(Type.COULD_NOT_MAKE_SCREENSHOT) {}

        @Serializable
        class VerifyMobilePhoneTanSuccess : ClientMessage(Type.VERIFY_MOBILE_PHONE_TAN_SUCCESS) {}

        /**
         * The empty companion allows extension functions on this message class.
         */
        @Serializable
        internal class VerifyMobilePhoneTanRequested : ClientMessage(Type.VERIFY_MOBILE_PHONE_TAN_REQUESTED) {

            companion object
        }

        /**
         * Shares its simple name with `ServerMessage.CancelVerifyMobilePhoneTan`, so references
         * need the enclosing class to tell them apart.
         */
        @Serializable
        internal class CancelVerifyMobilePhoneTan : ClientMessage(Type.CANCEL_VERIFY_MOBILE_PHONE_TAN) {

            companion object
        }

        /**
         * The empty companion, as in the classes above, lets extension members attach to the
         * class.
         */
        @Serializable
        internal class VerifyMobilePhoneTanRetryCode : ClientMessage(Type.VERIFY_MOBILE_PHONE_TAN_RETRY_CODE) {

            companion object
        }
    }
}

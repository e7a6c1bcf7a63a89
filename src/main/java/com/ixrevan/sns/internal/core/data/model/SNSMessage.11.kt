/*
 * Turns JSON text from the server into typed ServerMessage subclasses and defines those subclasses
 * with their optional payloads. parse rejects blank text first, then decodes an Envelope, matches
 * its type string against each Type's type value, and decodes the envelope's element with the
 * payload serializer for that type. A missing element usually gives a message with a null payload,
 * while a malformed envelope or element throws and the catch block turns it into an
 * UnknownMessage. Blank, unparsable and unmatched input all become objects of type EMPTY or
 * UNKNOWN, so parse returns a value instead of throwing for any Exception.
 */
package com.ixrevan.sns.internal.core.data.model

import android.os.Parcelable
import com.ixrevan.sns.internal.log.ExceptionLogger
import com.ixrevan.sns.internal.log.LoggerFactory
import com.ixrevan.sns.internal.log.tag
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal sealed class SNSMessage {

    /**
     * ServerMessage is open rather than sealed, so a when over its subclasses needs an else
     * branch; each subclass fixes its Type in its constructor.
     */
    @Serializable
    open class ServerMessage(val type: Type) : SNSMessage() {

        /**
         * Marker message returned for a blank input.
         */
        internal class EmptyMessage : ServerMessage(Type.EMPTY)

        /**
         * How strictly envelopes and payloads are decoded, such as whether unknown keys are
         * tolerated, depends on the Json instance the caller passes in.
         */
        internal companion object {

            /**
             * Parse the [text] json-string.
             * @return one of the supported message types.
             */
            fun parse(
                json: Json,
                text: String
            ): ServerMessage {
                // The try wraps the whole body, including every nested decodeFromJsonElement call,
                // so a payload with a missing or wrongly typed required field ends in the catch
                // below instead of propagating.
                return try {
                    if (text.isBlank()) {
                        // This return leaves parse from inside the try; EmptyMessage carries
                        // Type.EMPTY, the same type the catch block's UnknownMessage() gets, so a
                        // caller that checks only type cannot tell blank text from broken JSON.
                        return EmptyMessage()
                    }

                    // The envelope is decoded first so its type string can choose the payload
                    // serializer; element stays an undecoded JSON tree until a branch needs it.
                    val envelope = json.decodeFromString<Envelope>(text)
                    // Matching is on each Type's string value, so a type string with no branch
                    // goes to else instead of failing.
                    when (envelope.type) {
                        // Types mapped without a payload ignore any element the server sends with
                        // them.
                        Type.CANCEL_VERIFY_MOBILE_PHONE_TAN.type -> CancelVerifyMobilePhoneTan()
                        Type.VERIFY_MOBILE_PHONE_TAN.type -> VerifyMobilePhoneTan()
                        Type.STEP_CHANGE.type -> {
                            // No element gives StepChange with a null payload; an element without
                            // a valid stepId throws and is caught below.
                            StepChange(
                                payload = envelope.element?.let {
                                    json.decodeFromJsonElement(StepChange.Payload.serializer(), it)
                                }
                            )
                        }
                        Type.COMPLETED.type -> {
                            // A null payload here means no element was sent; Payload.isCompleted
                            // separately checks the contents of reviewResult.
                            Completed(
                                payload = envelope.element?.let {
                                    json.decodeFromJsonElement(Completed.Payload.serializer(), it)
                                }
                            )
                        }
                        Type.MODERATOR_NAME.type -> {
                            // ModeratorName needs a non-null payload, so when element is null the
                            // elvis returns UnknownMessage(envelope.type) straight out of parse;
                            // with a non-null type string its type is UNKNOWN, not MODERATOR_NAME.
                            ModeratorName(
                                payload = envelope.element?.let {
                                    json.decodeFromJsonElement(ModeratorName.Payload.serializer(), it)
                                } ?: return UnknownMessage(envelope.type)
                            )
                        }
                        Type.READY_FOR_SCREENSHOT.type -> {
                            // ReadyForScreenshot and MakeScreenshot decode the same
                            // ScreenShotPayload shape.
                            ReadyForScreenshot(
                                payload = envelope.element?.let {
                                    json.decodeFromJsonElement(ScreenShotPayload.serializer(), it)
                                }
                            )
                        }
                        Type.MAKE_SCREENSHOT.type -> {
                            MakeScreenshot(
                                payload = envelope.element?.let {
                                    json.decodeFromJsonElement(ScreenShotPayload.serializer(), it)
                                }
                            )
                        }
                        Type.CANCEL_SCREENSHOT.type -> CancelScreenshot()
                        Type.UPDATE_REQUIRED_ID_DOCS.type -> UpdateRequiredIdDocs()
                        Type.APPLICANT_LEVEL_CHANGE.type -> {
                            ApplicantLevelChange(
                                payload = envelope.element?.let {
                                    json.decodeFromJsonElement(ApplicantLevelChange.Payload.serializer(), it)
                                }
                            )
                        }
                        Type.APPLICANT_STATUS_CHANGE.type -> {
                            ApplicantStatusChange(
                                payload = envelope.element?.let {
                                    json.decodeFromJsonElement(ApplicantStatusChange.Payload.serializer(), it)
                                }
                            )
                        }
                        Type.APPLICANT_ACTION_STATUS_CHANGE.type -> {
                            // APPLICANT_ACTION_STATUS_CHANGE maps to Notification, whose payload
                            // may carry the review under either of two keys.
                            Notification(
                                payload = envelope.element?.let {
                                    json.decodeFromJsonElement(Notification.Payload.serializer(), it)
                                }
                            )
                        }
                        Type.WELCOME.type -> Welcome()
                        Type.ADDED_ID_DOC.type -> {
                            // ADDED_ID_DOC maps to Event.
                            Event(
                                payload = envelope.element?.let {
                                    json.decodeFromJsonElement(Event.Payload.serializer(), it)
                                }
                            )
                        }
                        Type.APPLICANT_IMAGE_REVIEWED.type -> {
                            ApplicantImageReviewed(
                                payload = envelope.element?.let {
                                    json.decodeFromJsonElement(ApplicantImageReviewed.Payload.serializer(), it)
                                }
                            )
                        }
                        Type.APPLICANT_QUEUE_STATUS.type -> {
                            ApplicantQueueStatus(
                                payload = envelope.element?.let {
                                    json.decodeFromJsonElement(ApplicantQueueStatus.Payload.serializer(), it)
                                }
                            )
                        }
                        else -> {
                            // The full raw text is logged at verbose level only when the type
                            // string matches no branch.
                            LoggerFactory.logger.v(tag(), "unknown message: $text")
                            // The type string is not stored; being non-null only makes the result
                            // report Type.UNKNOWN instead of Type.EMPTY.
                            UnknownMessage(type = envelope.type)
                        }
                    }
                } catch (e: Exception) {
                    // Any Exception from decoding the envelope or a payload is logged together
                    // with the raw text.
                    ExceptionLogger.logException(
                        LoggerFactory.logger,
                        tag(),
                        "Can't parse server message=$text",
                        e
                    )
                    // With no argument the type is EMPTY, so for a caller reading type a decode
                    // failure looks the same as blank input.
                    UnknownMessage()
                }
            }
        }

        /**
         * Display tan input screen
         */
        @Serializable
        internal class VerifyMobilePhoneTan() : ServerMessage(Type.VERIFY_MOBILE_PHONE_TAN) {
        }

        /**
         * Close tan input screen
         */
        @Serializable
        internal class CancelVerifyMobilePhoneTan() : ServerMessage(Type.CANCEL_VERIFY_MOBILE_PHONE_TAN)
        /**
         * Notify the client about getting/updating a level step.
         * @param payload - holds one of [StepId] values.
         */
        @Serializable
        internal class StepChange(val payload: Payload?) : ServerMessage(Type.STEP_CHANGE) {

            /**
             * stepId has no default, so an element lacking it fails to decode.
             */
            @Serializable
            internal data class Payload(val stepId: StepId)
        }

        /**
         * Notify the client about completing verification process.
         */
        @Serializable
        internal class Completed(val payload: Payload?) : ServerMessage(Type.COMPLETED) {
            /**
             * reviewResult is nullable, so an empty element decodes to Payload(null), for which
             * isCompleted is false.
             */
            @Serializable
            internal data class Payload(val reviewResult: ReviewResult?) {
                /**
                 * True when reviewResult exists and either reviewAnswer is set, or
                 * reviewRejectType is set while rejectLabels is null or empty; for example,
                 * reviewAnswer null, rejectLabels empty and reviewRejectType set gives true, but
                 * the same with one reject label gives false.
                 */
                val isCompleted: Boolean
                    get() = reviewResult != null && (reviewResult.reviewAnswer != null || (reviewResult.rejectLabels.isNullOrEmpty() && reviewResult.reviewRejectType != null))
            }
        }

        /**
         * Notify the client about applicant action status change
         */
        @Serializable
        internal class Notification(val payload: Payload?) : ServerMessage(Type.APPLICANT_ACTION_STATUS_CHANGE) {

            /**
             * Both fields default to null, so an element with neither key still decodes and
             * getReviewResult then returns null.
             */
            @Serializable
            internal data class Payload(
                val reviewResult: ReviewResult? = null,
                val result: ReviewResult? = null
            )

            /**
             * Prefers result over reviewResult: a payload holding both A in reviewResult and B in
             * result gives B; a null payload or two nulls give null.
             */
            fun getReviewResult() = payload?.result ?: payload?.reviewResult
        }

        /**
         * Notify the client about reviewResult change
         */
        @Serializable
        internal class ApplicantStatusChange(val payload: Payload?) : ServerMessage(Type.APPLICANT_STATUS_CHANGE) {
            /**
             * reviewResult is required here, so an element without it makes parse return
             * UnknownMessage with type EMPTY instead of ApplicantStatusChange.
             */
            @Serializable
            internal data class Payload(val reviewResult: ReviewResult)
        }

        /**
         * Notify the client about examinationStatus change
         */
        @Serializable
        internal class ApplicantImageReviewed(val payload: Payload?) : ServerMessage(Type.APPLICANT_IMAGE_REVIEWED) {
            /**
             * Both fields are required; examinationStatus stays a raw string and is not mapped to
             * any enum.
             */
            @Serializable
            internal data class Payload(val imageId: String, val examinationStatus: String)
        }

        /**
         * Notify the client about queueStatus change
         */
        @Serializable
        internal class ApplicantQueueStatus(val payload: Payload?) : ServerMessage(Type.APPLICANT_QUEUE_STATUS) {
            /**
             * queueStatus is required and kept as a raw string.
             */
            @Serializable
            internal class Payload(val queueStatus: String)
        }

        /**
         * Notify the client about levelName change
         */
        @Serializable
        internal class ApplicantLevelChange(val payload: Payload?) : ServerMessage(Type.APPLICANT_LEVEL_CHANGE) {
            /**
             * levelName is required, so an element without it ends in parse's catch block.
             */
            @Serializable
            internal class Payload(val levelName: String)
        }

        /**
         * Notify the client about adding new document
         */
        @Serializable
        internal class Event(val payload: Payload?) : ServerMessage(Type.ADDED_ID_DOC) {
            /**
             * The JSON key is idDocDef, decoded as an IdDocType.
             */
            @Serializable
            internal data class Payload(val idDocDef: IdDocType)
        }

        /**
         * Welcome message from the server
         */
        @Serializable
        internal class Welcome : ServerMessage(Type.WELCOME)

        /**
         * Notify the client about the moderator name
         */
        @Serializable
        internal class ModeratorName(val payload: Payload) : ServerMessage(Type.MODERATOR_NAME) {
            /**
             * The payload is not nullable, which is why parse needs its own early return when the
             * element is missing.
             */
            @Serializable
            internal class Payload(val moderatorName: String)
        }

        /**
         * Notify the client to get ready for taking a screenshot
         */
        @Serializable
        internal class ReadyForScreenshot(val payload: ScreenShotPayload?) : ServerMessage(Type.READY_FOR_SCREENSHOT)

        /**
         * Notify the client about there's a request for taking a screenshot
         */
        @Serializable
        internal class MakeScreenshot(val payload: ScreenShotPayload?) : ServerMessage(Type.MAKE_SCREENSHOT)

        /**
         * Command the client to cancel pending screenshot operations
         */
        @Serializable
        internal class CancelScreenshot : ServerMessage(Type.CANCEL_SCREENSHOT)

        /**
         * Command the client to update the list of idDocSetTypes
         */
        @Serializable
        internal class UpdateRequiredIdDocs : ServerMessage(Type.UPDATE_REQUIRED_ID_DOCS)

        /**
         * An unknown type of the message
         */
        @Serializable
        internal class UnknownMessage(type: String? = null) : ServerMessage(if (type != null) Type.UNKNOWN else Type.EMPTY)
    }

    /**
     * Class to hold client->server message.
     */
    @Serializable
    internal open class ClientMessage(val type: Type) : SNSMessage() {

    }

    /**
     * Being both Parcelable and Serializable lets the payload decoded from JSON be put into an
     * Android Parcel; customScreenshotData defaults to null, so an empty element decodes.
     */
    @Parcelize
    @Serializable
    internal data class ScreenShotPayload(val customScreenshotData: String? = null): Parcelable
}

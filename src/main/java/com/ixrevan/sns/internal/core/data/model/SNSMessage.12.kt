/*
 * Defines the serializable shapes of messages the SDK receives from the server and sends to it. A
 * server message holds a loosely typed payload and an optional update stamp. SupportItemSerializer
 * turns a decoded SupportItem.Payload into a SupportItem through newMessage. A client message
 * holds a Type tag, and the UserVisibilityState factories fill its payload from a Visibility
 * string.
 */
package com.ixrevan.sns.internal.core.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Class for encapsulating SDK messages.
 *
 * @see ServerMessage
 * @see ClientMessage
 */
sealed class SNSMessage {

    /**
     * SDK message received from server.
     *
     * @see SupportItemMessage
     */
    sealed class ServerMessage(val payload: Any?, val updatedAt: String? = null) : SNSMessage() {

        /**
         * Class for server [Type.SUPPORT_ITEM_MESSAGE] message support item.
         */
        class SupportItem(payload: Payload?, updatedAt: String?) : ServerMessage(payload, updatedAt) {

            /**
             * Every field is nullable with a default, so a JSON object that lacks any of them
             * still decodes. The "msg" key is read into message.
             */
            @Serializable
            open class Payload(
                @SerialName("msg")
                val message: Message? = null,
                val status: String? = null,
                val event: String? = null,
                val ids: List<String>? = null,
                val state: State? = null
            ) {
                /**
                 * id, type and createdAt have no defaults, so decoding fails when the JSON lacks
                 * any of them. The "files" array is read into documents.
                 */
                @Serializable
                open class Message(
                    val id: String,
                    val type: String,
                    @SerialName("created_at")
                    val createdAt: String,
                    val text: String? = null,
                    @SerialName("files")
                    val documents: List<Document>? = null,
                    val createdBy: CreatedBy? = null,
                ) {

                    /**
                     * The JSON key "file_id" maps to id, and both fields are required.
                     */
                    @Serializable
                    data class Document(
                        @SerialName("file_id")
                        val id: String,
                        val name: String,
                    )

                    @Serializable
                    data class CreatedBy(
                        val userId: String? = null,
                        val username: Username? = null
                    )

                    @Serializable
                    data class Username(
                        val firstName: String? = null,
                        val lastName: String? = null
                    )
                }

                /**
                 * The wire names "normal", "afk" and "eob" map to these constants rather than to
                 * the constant names.
                 */
                @Serializable
                enum class State {
                    @SerialName("normal")
                    NORMAL,
                    @SerialName("afk")
                    AWAY,
                    @SerialName("eob")
                    END_OF_BUSINESS
                }
            }
        }

        /**
         * Chat message received from the server.
         *
         * [SupportItem] wrapper.
         */
        @Serializable
        object SupportItemSerializer : BaseServerMessageSerializer<SupportItem, SupportItem.Payload>() {
            /**
             * Wraps the decoded payload and updatedAt into a SupportItem.
             */
            override fun newMessage(id: String, payload: SupportItem.Payload, updatedAt: String?) = SupportItem(payload, updatedAt)
        }

    }

    /**
     * SDK message sent to server.
     */
    @Serializable
    open class ClientMessage(val type: Type) : SNSMessage() {

        @Serializable
        enum class Type {
            @SerialName("user_visibility_state")
            USER_VISIBILITY_STATE
        }

        @Serializable
        class UserVisibilityState(val payload: Payload) : ClientMessage(Type.USER_VISIBILITY_STATE) {

            /**
             * Holds the state as a plain String, so it is sent under "visibilityState" as, for
             * example, "hidden".
             */
            @Serializable
            data class Payload(val visibilityState: String)

            /**
             * value repeats each SerialName so that the factories can put the wire string straight
             * into Payload.
             */
            @Serializable
            enum class Visibility(val value: String) {
                @SerialName("visible")
                VISIBLE("visible"),
                @SerialName("hidden")
                HIDDEN("hidden");
            }

            companion object {

                /**
                 * Gives a payload with visibilityState "hidden". createVisible gives "visible" the
                 * same way.
                 */
                fun createHidden() = UserVisibilityState(Payload(Visibility.HIDDEN.value))

                fun createVisible() = UserVisibilityState(Payload(Visibility.VISIBLE.value))

            }
        }

    }

}

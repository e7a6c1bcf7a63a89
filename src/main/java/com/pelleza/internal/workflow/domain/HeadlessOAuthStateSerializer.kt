/*
 * Converts HeadlessOAuthSnapshot to and from a structure of eight elements for
 * kotlinx.serialization: six strings plus two longs for the polling interval and the maximum
 * polling duration. The descriptor is registered under the serial name
 * com.pelleza.internal.workflow.domain.HeadlessOAuthState and fixes the element order. Serialize
 * and deserialize both address elements by index 0 to 7. Decoding tracks which elements it read in
 * an eight-bit mask, which goes to the HeadlessOAuthSnapshot constructor together with the values.
 */
package com.pelleza.internal.workflow.domain

import com.pelleza.internal.HeadlessOAuthSnapshot
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@Deprecated("Synthesized serializer")
@OptIn(InternalSerializationApi::class)
internal object `HeadlessOAuthState$$serializer` : GeneratedSerializer<HeadlessOAuthSnapshot> {
    /**
     * Every element is marked non-optional. Renaming or reordering these entries changes the wire
     * format, and the index used in both methods must stay in step with this list.
     */
    override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("com.pelleza.internal.workflow.domain.HeadlessOAuthState", this, 8).apply {
                addElement("loginUri", false)
                addElement("oauthStateId", false)
                addElement("pollIntervalMs", false)
                addElement("pollMaxDurationMs", false)
                addElement("workflowSessionId", false)
                addElement("continuationToken", false)
                addElement("paneNodeId", false)
                addElement("paneRenderingId", false)
            }
    /**
     * This order must match the descriptor: indices 2 and 3 use the Long serializer and all the
     * others use String.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), Long.serializer(), Long.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer())
    override fun deserialize(decoder: Decoder): HeadlessOAuthSnapshot = decoder.decodeStructure(descriptor) {
        var loginUri: String? = null
        var oauthStateId: String? = null
        // The two longs start at 0L rather than null, so an unread polling field reaches the
        // constructor as 0L, and only the mask tells it apart from a real zero.
        var pollIntervalMs: Long = 0L
        var pollMaxDurationMs: Long = 0L
        var workflowSessionId: String? = null
        var continuationToken: String? = null
        var paneNodeId: String? = null
        var paneRenderingId: String? = null
        // bit mask of the elements read
        var bitMask0 = 0
        // For in-order formats, all eight elements are read in sequence and the mask is set to
        // 0xFF, with all eight bits on.
        if (decodeSequentially()) {
            loginUri = decodeStringElement(descriptor, 0)
            oauthStateId = decodeStringElement(descriptor, 1)
            pollIntervalMs = decodeLongElement(descriptor, 2)
            pollMaxDurationMs = decodeLongElement(descriptor, 3)
            workflowSessionId = decodeStringElement(descriptor, 4)
            continuationToken = decodeStringElement(descriptor, 5)
            paneNodeId = decodeStringElement(descriptor, 6)
            paneRenderingId = decodeStringElement(descriptor, 7)
            bitMask0 = 0xFF
        } else {
            var done = false
            while(!done) {
                // Out of order, index i sets bit 1 shl i. For example, reading only loginUri,
                // pollIntervalMs and paneRenderingId gives 0x1|0x4|0x80 = 0x85. Any index above 7
                // throws UnknownFieldException.
                when(val i = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> done = true
                    0 -> {
                        loginUri = decodeStringElement(descriptor, i)
                        bitMask0 = bitMask0 or 0x1
                    }
                    1 -> {
                        oauthStateId = decodeStringElement(descriptor, i)
                        bitMask0 = bitMask0 or 0x2
                    }
                    2 -> {
                        pollIntervalMs = decodeLongElement(descriptor, i)
                        bitMask0 = bitMask0 or 0x4
                    }
                    3 -> {
                        pollMaxDurationMs = decodeLongElement(descriptor, i)
                        bitMask0 = bitMask0 or 0x8
                    }
                    4 -> {
                        workflowSessionId = decodeStringElement(descriptor, i)
                        bitMask0 = bitMask0 or 0x10
                    }
                    5 -> {
                        continuationToken = decodeStringElement(descriptor, i)
                        bitMask0 = bitMask0 or 0x20
                    }
                    6 -> {
                        paneNodeId = decodeStringElement(descriptor, i)
                        bitMask0 = bitMask0 or 0x40
                    }
                    7 -> {
                        paneRenderingId = decodeStringElement(descriptor, i)
                        bitMask0 = bitMask0 or 0x80
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        // Unread string elements are still null at this point, and the mask is passed first so the
        // constructor receives which elements were actually seen.
        return@decodeStructure HeadlessOAuthSnapshot(
                bitMask0,
                loginUri,
                oauthStateId,
                pollIntervalMs,
                pollMaxDurationMs,
                workflowSessionId,
                continuationToken,
                paneNodeId,
                paneRenderingId
        )
    }
    /**
     * Writes all eight elements in index order with none skipped, using the Long encoders for
     * indices 2 and 3.
     */
    override fun serialize(encoder: Encoder, value: HeadlessOAuthSnapshot): Unit = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.loginUri)
        encodeStringElement(descriptor, 1, value.oauthStateId)
        encodeLongElement(descriptor, 2, value.pollIntervalMs)
        encodeLongElement(descriptor, 3, value.pollMaxDurationMs)
        encodeStringElement(descriptor, 4, value.workflowSessionId)
        encodeStringElement(descriptor, 5, value.continuationToken)
        encodeStringElement(descriptor, 6, value.paneNodeId)
        encodeStringElement(descriptor, 7, value.paneRenderingId)
    }
}

/*
 * Reads and writes WebviewFallback, a five-element structure in which only url, at index 0, is
 * required. The descriptor order, the childSerializers array and the when branches in deserialize
 * all use indices 0 to 4, so they must stay aligned. deserialize loops over whatever keys the
 * decoder yields, stores each value and or-s one bit per index into seenMask, then passes the mask
 * and the values to the WebviewFallback constructor. serialize always writes url and writes each
 * optional element only when it differs from its default or the format requests defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelleza.internal.networking.model

import com.pelleza.internal.AndroidSmsVerificationApiType
import com.pelleza.internal.AndroidSmsVerificationApiTypeSerializer
import com.pelleza.internal.ChannelFromWebview
import com.pelleza.internal.WebviewFallback
import com.pelleza.internal.WebviewFallbackBackground
import com.pelleza.internal.WebviewFallbackBackgroundSerializer
import com.pelleza.internal.sna.data.`ChannelFromWebview$$serializer`
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import unnamed.SerializerAnnotation
import unnamed.Unreachable

@SerializerAnnotation
@OptIn(InternalSerializationApi::class)
object `WebviewFallback$$serializer` : GeneratedSerializer<WebviewFallback> {

    /**
     * The count of 5 must equal the addElement calls below, and isOptional marks which keys input
     * may leave out.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.WebviewFallback", this, 5).apply {
        addElement("url", isOptional = false)
        addElement("webview_fallback_id", isOptional = true)
        addElement("android_sms_verification_api_type", isOptional = true)
        addElement("webview_fallback_background", isOptional = true)
        addElement("channel_from_webview", isOptional = true)
    }

    /**
     * The array order follows the descriptor indices. The two enum-like types use their own named
     * serializers and are not nullable, unlike webview_fallback_id and channel_from_webview.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer.nullable, AndroidSmsVerificationApiTypeSerializer, WebviewFallbackBackgroundSerializer, `ChannelFromWebview$$serializer`.nullable)

    override fun deserialize(decoder: Decoder): WebviewFallback {
        val dec = decoder.beginStructure(descriptor)
        // Locals start null and stay null for keys that never appear. The mask, not the null, is
        // what records which keys were present.
        var url: String? = null
        var webviewFallbackId: String? = null
        var androidSmsVerificationApiType: AndroidSmsVerificationApiType? = null
        var webviewFallbackBackground: WebviewFallbackBackground? = null
        var channelFromWebview: ChannelFromWebview? = null
        // one bit per element found in the input
        var seenMask = 0
        // Keys arrive in input order, not index order, so each branch records only its own
        // element.
        mainLoop@ while (true) {
            when (val i = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@mainLoop
                0 -> {
                    url = dec.decodeStringElement(descriptor, 0)
                    // The bits are 1, 2, 4, 8 and 0x10 for indices 0 to 4. For example, input with
                    // only url and channel_from_webview gives 1 or 0x10 = 0x11.
                    seenMask = seenMask or 1
                }
                1 -> {
                    // The prior value is passed back so the format can merge or replace it if the
                    // same key appears twice.
                    webviewFallbackId = dec.decodeNullableSerializableElement(descriptor, 1, StringSerializer, webviewFallbackId)
                    seenMask = seenMask or 2
                }
                2 -> {
                    androidSmsVerificationApiType = dec.decodeSerializableElement(descriptor, 2, AndroidSmsVerificationApiTypeSerializer, androidSmsVerificationApiType)
                    seenMask = seenMask or 4
                }
                3 -> {
                    webviewFallbackBackground = dec.decodeSerializableElement(descriptor, 3, WebviewFallbackBackgroundSerializer, webviewFallbackBackground)
                    seenMask = seenMask or 8
                }
                4 -> {
                    channelFromWebview = dec.decodeNullableSerializableElement(descriptor, 4, `ChannelFromWebview$$serializer`, channelFromWebview)
                    seenMask = seenMask or 0x10
                }
                else -> Unreachable.unknownField(i)
            }
        }
        dec.endStructure(descriptor)
        return WebviewFallback(seenMask, url, webviewFallbackId, androidSmsVerificationApiType, webviewFallbackBackground, channelFromWebview)
    }

    override fun serialize(encoder: Encoder, value: WebviewFallback) {
        val enc = encoder.beginStructure(descriptor)
        // url has no default, so it is written unconditionally.
        enc.encodeStringElement(descriptor, 0, value.url)
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.webviewFallbackId != null) {
            enc.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.webviewFallbackId)
        }
        // The two enum elements are compared against NO_SMS_AUTOFILL and DEFAULT respectively. A
        // value equal to its default is left out of the output unless the encoder asks for
        // defaults.
        if (enc.shouldEncodeElementDefault(descriptor, 2) || value.androidSmsVerificationApiType != AndroidSmsVerificationApiType.NO_SMS_AUTOFILL) {
            enc.encodeSerializableElement(descriptor, 2, AndroidSmsVerificationApiTypeSerializer, value.androidSmsVerificationApiType)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 3) || value.webviewFallbackBackground != WebviewFallbackBackground.DEFAULT) {
            enc.encodeSerializableElement(descriptor, 3, WebviewFallbackBackgroundSerializer, value.webviewFallbackBackground)
        }
        // A null channel_from_webview is omitted rather than written as null, just as for
        // webview_fallback_id above.
        if (enc.shouldEncodeElementDefault(descriptor, 4) || value.channelFromWebview != null) {
            enc.encodeNullableSerializableElement(descriptor, 4, `ChannelFromWebview$$serializer`, value.channelFromWebview)
        }
        enc.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}

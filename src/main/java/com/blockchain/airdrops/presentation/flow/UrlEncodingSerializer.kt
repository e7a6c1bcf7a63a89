/*
 * Stores a string in URL-encoded UTF-8 form when serializing and URL-decodes it when
 * deserializing, so text with reserved characters can pass through route or URL text.
 */
package com.blockchain.airdrops.presentation.flow

import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UrlEncodingSerializer : KSerializer<String> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("EncodedUrl", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: String) {
        // URLEncoder writes a space as "+" and a literal "+" as "%2B", and URLDecoder reverses
        // both, so a decode after an encode returns the original string.
        encoder.encodeString(URLEncoder.encode(value, StandardCharsets.UTF_8.toString()))
    }

    override fun deserialize(decoder: Decoder): String = URLDecoder.decode(
        decoder.decodeString(),
        StandardCharsets.UTF_8.toString()
    )
}

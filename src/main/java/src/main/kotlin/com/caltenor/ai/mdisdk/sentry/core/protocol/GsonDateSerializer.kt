/*
 * Converts java.util.Date to and from text for kotlinx.serialization, using the US-locale medium
 * date-time style in both directions so written dates parse back with the same pattern.
 */
package com.caltenor.ai.mdisdk.sentry.core.protocol

import java.text.DateFormat
import java.util.Date
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object GsonDateSerializer : KSerializer<Date> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("java.util.Date", PrimitiveKind.STRING)
    override fun deserialize(decoder: Decoder): Date {
        // A fresh formatter is built on every call, so no DateFormat is shared between calls; text
        // not in the medium US style makes parse throw ParseException.
        val format: DateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
            DateFormat.MEDIUM,
            Locale.US)
        return format.parse(decoder.decodeString()) ?: Date(0L)
    }

    override fun serialize(encoder: Encoder, value: Date) {
        // The medium style has no milliseconds, so sub-second precision is lost when written.
        val format: DateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
            DateFormat.MEDIUM,
            Locale.US)
        encoder.encodeString(format.format(value))
    }
}

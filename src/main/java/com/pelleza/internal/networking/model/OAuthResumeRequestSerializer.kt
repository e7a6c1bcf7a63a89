// PluginGeneratedSerialDescriptor is library-internal.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelleza.internal.networking.model

import com.pelleza.internal.DeviceMetadata
import com.pelleza.internal.OAuthContinuation
import com.pelleza.internal.OAuthResumeRequestData
import com.pelleza.internal.SdkMetadata
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Reads and writes OAuthResumeRequestData as a structure of three required nested objects, handing
 * each one to its own serializer and failing with MissingFieldException when any key is absent.
 */
@OptIn(InternalSerializationApi::class)
internal object OAuthResumeRequestSerializer : GeneratedSerializer<OAuthResumeRequestData> {
    /**
     * The count (3) must match the three addElement calls below, and the index constants 0, 1 and
     * 2 must follow their order.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.OAuthResumeRequest", this, 3).apply {
            // false marks each element required, which is why decoding tracks presence and throws
            // when a key is missing.
            addElement("sdk_metadata", false)
            addElement("device_metadata", false)
            addElement("oauth_continuation", false)
        }

    /**
     * The order here must follow the element indices, so that entry 0 serves sdk_metadata, entry 1
     * device_metadata and entry 2 oauth_continuation.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        SdkMetadataSerializer,
        DeviceMetadataSerializer,
        OAuthContinuationSerializer,
    )

    override fun deserialize(decoder: Decoder): OAuthResumeRequestData {
        val result: OAuthResumeRequestData
        val structure = decoder.beginStructure(descriptor)
        // Sequential mode guarantees every element in index order, so each is decoded once with no
        // earlier value to pass.
        if (structure.decodeSequentially()) {
            result = OAuthResumeRequestData(
                structure.decodeSerializableElement(descriptor, SDKMETADATA, SdkMetadataSerializer, null),
                structure.decodeSerializableElement(descriptor, DEVICEMETADATA, DeviceMetadataSerializer, null),
                structure.decodeSerializableElement(descriptor, OAUTHCONTINUATION, OAuthContinuationSerializer, null),
            )
        } else {
            // Each holder starts null, so its paired flag, not a null check, records whether the
            // key was seen.
            var sdkMetadata: SdkMetadata? = null
            var flagSdkMetadata = false
            var deviceMetadata: DeviceMetadata? = null
            var flagDeviceMetadata = false
            var oauthContinuation: OAuthContinuation? = null
            var flagOauthContinuation = false
            loop@ while (true) {
                // Keys may arrive in any order; each index returned routes to its own branch until
                // DECODE_DONE.
                when (val i = structure.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    SDKMETADATA -> {
                        // The value decoded so far is passed as previousValue, so a key that
                        // appears twice is decoded with the earlier result available and the later
                        // result replaces it.
                        sdkMetadata =
                            structure.decodeSerializableElement(descriptor, SDKMETADATA, SdkMetadataSerializer, sdkMetadata)
                        flagSdkMetadata = true
                    }
                    DEVICEMETADATA -> {
                        deviceMetadata =
                            structure.decodeSerializableElement(descriptor, DEVICEMETADATA, DeviceMetadataSerializer, deviceMetadata)
                        flagDeviceMetadata = true
                    }
                    OAUTHCONTINUATION -> {
                        oauthContinuation = structure.decodeSerializableElement(
                            descriptor,
                            OAUTHCONTINUATION,
                            OAuthContinuationSerializer,
                            oauthContinuation,
                        )
                        flagOauthContinuation = true
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
            // Arguments are evaluated left to right, so with several keys absent the exception
            // names the first: a structure holding only oauth_continuation fails on sdk_metadata.
            result = OAuthResumeRequestData(
                if (flagSdkMetadata) sdkMetadata!! else throw MissingFieldException(descriptor.getElementName(SDKMETADATA)),
                if (flagDeviceMetadata) deviceMetadata!! else throw MissingFieldException(descriptor.getElementName(DEVICEMETADATA)),
                if (flagOauthContinuation) {
                    oauthContinuation!!
                } else {
                    throw MissingFieldException(descriptor.getElementName(OAUTHCONTINUATION))
                },
            )
        }
        // An exception above skips this call, so only a complete structure is closed.
        structure.endStructure(descriptor)
        return result
    }

    override fun serialize(encoder: Encoder, value: OAuthResumeRequestData) {
        val structure = encoder.beginStructure(descriptor)
        // All three elements are written in index order with no default check, since none is
        // optional.
        structure.encodeSerializableElement(descriptor, SDKMETADATA, SdkMetadataSerializer, value.sdkMetadata)
        structure.encodeSerializableElement(descriptor, DEVICEMETADATA, DeviceMetadataSerializer, value.deviceMetadata)
        structure.encodeSerializableElement(descriptor, OAUTHCONTINUATION, OAuthContinuationSerializer, value.oauthContinuation)
        structure.endStructure(descriptor)
    }

    private const val SDKMETADATA = 0
    private const val DEVICEMETADATA = 1
    private const val OAUTHCONTINUATION = 2
}

// PluginGeneratedSerialDescriptor and the primitive serializers are library-internal.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelleza.internal.networking.model

import com.pelleza.internal.ProveStartRequestData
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
import kotlinx.serialization.internal.StringSerializer

/**
 * Reads and writes ProveStartRequestData as two required plain strings, cellular_device_ip and
 * verification_id, throwing MissingFieldException on decode when either is absent.
 */
@OptIn(InternalSerializationApi::class)
internal object ProveStartRequestSerializer : GeneratedSerializer<ProveStartRequestData> {
    /**
     * The count (2) must match the two addElement calls, and CELLULARDEVICEIP and VERIFICATIONID
     * must follow their order.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.ProveStartRequest", this, 2).apply {
            // false marks both elements required, so neither has a default to fall back on.
            addElement("cellular_device_ip", false)
            addElement("verification_id", false)
        }

    /**
     * Plain, non-nullable string serializers match the two required, non-null elements, in index
     * order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer)

    override fun deserialize(decoder: Decoder): ProveStartRequestData {
        val result: ProveStartRequestData
        val structure = decoder.beginStructure(descriptor)
        // In sequential mode both strings arrive in order and are read directly with the
        // string-specific decode call.
        if (structure.decodeSequentially()) {
            result = ProveStartRequestData(
                structure.decodeStringElement(descriptor, CELLULARDEVICEIP),
                structure.decodeStringElement(descriptor, VERIFICATIONID),
            )
        } else {
            // The holders start null, so the flags, not null checks, record whether each key was
            // seen.
            var cellularDeviceIp: String? = null
            var flagCellularDeviceIp = false
            var verificationId: String? = null
            var flagVerificationId = false
            loop@ while (true) {
                when (val i = structure.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    // A repeated key simply overwrites the earlier string; no previous value is
                    // involved for primitive reads.
                    CELLULARDEVICEIP -> {
                        cellularDeviceIp = structure.decodeStringElement(descriptor, CELLULARDEVICEIP)
                        flagCellularDeviceIp = true
                    }
                    VERIFICATIONID -> {
                        verificationId = structure.decodeStringElement(descriptor, VERIFICATIONID)
                        flagVerificationId = true
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
            // Arguments are checked left to right: {"verification_id": "v"} fails naming
            // cellular_device_ip, and {} also fails on cellular_device_ip first.
            result = ProveStartRequestData(
                if (flagCellularDeviceIp) cellularDeviceIp!! else throw MissingFieldException(descriptor.getElementName(CELLULARDEVICEIP)),
                if (flagVerificationId) verificationId!! else throw MissingFieldException(descriptor.getElementName(VERIFICATIONID)),
            )
        }
        // Reached only when both strings were present, so only a complete structure is closed.
        structure.endStructure(descriptor)
        return result
    }

    override fun serialize(encoder: Encoder, value: ProveStartRequestData) {
        val structure = encoder.beginStructure(descriptor)
        // Both strings are written unconditionally in index order, since neither is optional.
        structure.encodeStringElement(descriptor, CELLULARDEVICEIP, value.cellularDeviceIp)
        structure.encodeStringElement(descriptor, VERIFICATIONID, value.verificationId)
        structure.endStructure(descriptor)
    }

    private const val CELLULARDEVICEIP = 0
    private const val VERIFICATIONID = 1
}

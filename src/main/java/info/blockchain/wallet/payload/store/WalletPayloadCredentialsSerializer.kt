/*
 * Converts WalletPayloadCredentials to and from a structure of three strings, reusing the
 * generated serializer's descriptor so that element indices 0, 1 and 2 hold guid, sharedKey and
 * sessionId. serialize passes each value through encrypt before writing it, and deserialize passes
 * each read string through decrypt before building the object.
 */
package info.blockchain.wallet.payload.store

import java.security.MessageDigest
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object WalletPayloadCredentialsSerializer : KSerializer<WalletPayloadCredentials> {
    override val descriptor = WalletPayloadCredentials.serializer().descriptor

    override fun deserialize(decoder: Decoder): WalletPayloadCredentials {
        // Elements are read by fixed index in the same order serialize writes them, and
        // endStructure must come after the last read.
        val composite = decoder.beginStructure(descriptor)
        val guid = decrypt(composite.decodeStringElement(descriptor, 0))
        val sharedKey = decrypt(composite.decodeStringElement(descriptor, 1))
        val sessionId = decrypt(composite.decodeStringElement(descriptor, 2))
        composite.endStructure(descriptor)

        return WalletPayloadCredentials(
            guid = guid,
            sharedKey = sharedKey,
            sessionId = sessionId
        )
    }

    override fun serialize(encoder: Encoder, value: WalletPayloadCredentials) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, encrypt(value.guid))
        composite.encodeStringElement(descriptor, 1, encrypt(value.sharedKey))
        composite.encodeStringElement(descriptor, 2, encrypt(value.sessionId))
        composite.endStructure(descriptor)
    }

    // One-way: returns the hex-encoded SHA-256 digest of the input.
    private fun encrypt(input: String): String {
        // toByteArray uses UTF-8 by default, so equal strings always give the same digest.
        val bytes = MessageDigest.getInstance("SHA-256").digest(input.toByteArray())
        // Each byte becomes two lowercase hex digits, so the 32-byte digest turns into a
        // 64-character string.
        return bytes.joinToString("") { "%02x".format(it) }
    }

    private fun decrypt(input: String): String {
        throw UnsupportedOperationException("Decryption is not supported.")
    }
}

package com.blockchain.core.chains.ethereum

import com.blockchain.core.payload.PayloadDataManager
import fr.acinq.bitcoin.Crypto
import fr.acinq.bitcoin.DeterministicWallet
import fr.acinq.bitcoin.KeyPath
import fr.acinq.bitcoin.MnemonicCode
import io.reactivex.rxjava3.core.Single
import java.math.BigInteger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Signs EIP-712 typed data and EIP-191 messages with the key of the wallet's first Ethereum account (BIP44
 * m/44'/60'/0'/0/0 of the wallet's recovery phrase).
 */
class WalletEthMessageSigner(private val payloadDataManager: PayloadDataManager) : EthMessageSigner {

    override fun signEthTypedMessage(message: String): Single<ByteArray> =
        Single.fromCallable { sign(Eip712.hash(Json.parseToJsonElement(message).jsonObject)) }

    override fun signEthMessage(message: String): Single<ByteArray> = Single.fromCallable {
        val bytes = message.removePrefix("0x").chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        sign(Keccak.hash256("\u0019Ethereum Signed Message:\n${bytes.size}".toByteArray() + bytes))
    }

    private fun sign(hash: ByteArray): ByteArray {
        val hdWallet = payloadDataManager.wallet.hdWallet
        val seed = MnemonicCode.toSeed(hdWallet.mnemonic, hdWallet.passphrase)
        val key = DeterministicWallet.derivePrivateKey(DeterministicWallet.generate(seed), KeyPath(ETH_PATH)).privateKey
        val signature = Crypto.sign(hash, key)
        val publicKey = key.publicKey()
        val recoveryId = (0..1).first { Crypto.recoverPublicKey(signature, hash, it) == publicKey }
        return signature.toByteArray() + (27 + recoveryId).toByte()
    }

    private companion object {
        const val ETH_PATH = "m/44'/60'/0'/0/0"
    }
}

/** The EIP-712 hash of typed data: `keccak256(0x1901 ‖ domainSeparator ‖ hashStruct(message))`. */
internal object Eip712 {

    fun hash(typedData: JsonObject): ByteArray {
        val types = typedData.getValue("types").jsonObject
        val primaryType = typedData.getValue("primaryType").jsonPrimitive.content
        val domain = hashStruct(types, "EIP712Domain", typedData.getValue("domain").jsonObject)
        val message = hashStruct(types, primaryType, typedData.getValue("message").jsonObject)
        return Keccak.hash256(byteArrayOf(0x19, 0x01) + domain + message)
    }

    private fun fields(types: JsonObject, type: String): List<Pair<String, String>> =
        types.getValue(type).jsonArray.map { it.jsonObject.let { f -> f.string("name") to f.string("type") } }

    private fun hashStruct(types: JsonObject, type: String, value: JsonObject): ByteArray {
        val encoded = fields(types, type).fold(typeHash(types, type)) { acc, (name, fieldType) ->
            acc + encodeValue(types, fieldType, value[name])
        }
        return Keccak.hash256(encoded)
    }

    private fun typeHash(types: JsonObject, type: String): ByteArray {
        val referenced = mutableSetOf<String>()
        collect(types, type, referenced)
        val ordered = listOf(type) + (referenced - type).sorted()
        val text = ordered.joinToString("") { t -> "$t(" + fields(types, t).joinToString(",") { "${it.second} ${it.first}" } + ")" }
        return Keccak.hash256(text.toByteArray())
    }

    private fun collect(types: JsonObject, type: String, into: MutableSet<String>) {
        val base = type.substringBefore('[')
        if (!types.containsKey(base) || !into.add(base)) return
        fields(types, base).forEach { collect(types, it.second, into) }
    }

    private fun encodeValue(types: JsonObject, type: String, value: JsonElement?): ByteArray = when {
        type.endsWith("]") -> Keccak.hash256(
            (value as JsonArray).fold(ByteArray(0)) { acc, item -> acc + encodeValue(types, type.substringBeforeLast('['), item) }
        )
        types.containsKey(type) -> hashStruct(types, type, value!!.jsonObject)
        type == "string" -> Keccak.hash256((value as JsonPrimitive).content.toByteArray())
        type == "bytes" -> Keccak.hash256(hex((value as JsonPrimitive).content))
        type == "bool" -> word(BigInteger.valueOf(if ((value as JsonPrimitive).content.toBoolean()) 1 else 0))
        type == "address" -> word(BigInteger(hex((value as JsonPrimitive).content).let { byteArrayOf(0) + it }))
        type.startsWith("bytes") -> hex((value as JsonPrimitive).content).copyOf(32)
        type.startsWith("uint") || type.startsWith("int") -> word(number((value as JsonPrimitive).content))
        else -> throw IllegalArgumentException("Unsupported EIP-712 type $type")
    }

    private fun number(text: String): BigInteger =
        if (text.startsWith("0x")) BigInteger(text.removePrefix("0x"), 16) else BigInteger(text)

    /** A 32-byte big-endian word; negative numbers in two's complement. */
    private fun word(n: BigInteger): ByteArray {
        val bytes = n.toByteArray()
        val fill: Byte = if (n.signum() < 0) -1 else 0
        val out = ByteArray(32) { fill }
        val src = if (bytes.size > 32) bytes.copyOfRange(bytes.size - 32, bytes.size) else bytes
        System.arraycopy(src, 0, out, 32 - src.size, src.size)
        return out
    }

    private fun hex(text: String): ByteArray {
        val digits = text.removePrefix("0x").let { if (it.length % 2 == 1) "0$it" else it }
        return ByteArray(digits.length / 2) { digits.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }

    private fun JsonObject.string(key: String) = getValue(key).jsonPrimitive.content
}

/** Keccak-256 as Ethereum uses it (the original padding, not SHA3-256's). */
internal object Keccak {
    private const val RATE = 136
    private val ROUND_CONSTANTS = longArrayOf(
        0x0000000000000001L, 0x0000000000008082L, -0x7fffffffffff7f76L, -0x7fffffff7fff8000L,
        0x000000000000808bL, 0x0000000080000001L, -0x7fffffff7fff7f7fL, -0x7fffffffffff7ff7L,
        0x000000000000008aL, 0x0000000000000088L, 0x0000000080008009L, 0x000000008000000aL,
        0x000000008000808bL, -0x7fffffffffffff75L, -0x7fffffffffff7f77L, -0x7fffffffffff7ffdL,
        -0x7fffffffffff7ffeL, -0x7fffffffffffff80L, 0x000000000000800aL, -0x7fffffff7ffffff6L,
        -0x7fffffff7fff7f7fL, -0x7fffffffffff7f80L, 0x0000000080000001L, -0x7fffffff7fff7ff8L,
    )
    private val ROTATIONS = intArrayOf(0, 1, 62, 28, 27, 36, 44, 6, 55, 20, 3, 10, 43, 25, 39, 41, 45, 15, 21, 8, 18, 2, 61, 56, 14)

    fun hash256(input: ByteArray): ByteArray {
        val padded = input.copyOf(((input.size / RATE) + 1) * RATE)
        padded[input.size] = (padded[input.size].toInt() xor 0x01).toByte()
        padded[padded.size - 1] = (padded[padded.size - 1].toInt() xor 0x80).toByte()
        val state = LongArray(25)
        for (block in padded.indices step RATE) {
            for (i in 0 until RATE / 8) state[i] = state[i] xor lane(padded, block + i * 8)
            permute(state)
        }
        return ByteArray(32) { (state[it / 8] ushr (8 * (it % 8))).toByte() }
    }

    private fun lane(bytes: ByteArray, at: Int): Long =
        (0 until 8).fold(0L) { acc, i -> acc or ((bytes[at + i].toLong() and 0xff) shl (8 * i)) }

    private fun permute(a: LongArray) {
        val b = LongArray(25)
        val c = LongArray(5)
        for (round in 0 until 24) {
            for (x in 0 until 5) c[x] = a[x] xor a[x + 5] xor a[x + 10] xor a[x + 15] xor a[x + 20]
            for (x in 0 until 5) {
                val d = c[(x + 4) % 5] xor java.lang.Long.rotateLeft(c[(x + 1) % 5], 1)
                for (y in 0 until 25 step 5) a[y + x] = a[y + x] xor d
            }
            for (x in 0 until 5) for (y in 0 until 5) {
                b[y + 5 * ((2 * x + 3 * y) % 5)] = java.lang.Long.rotateLeft(a[x + 5 * y], ROTATIONS[x + 5 * y])
            }
            for (x in 0 until 5) for (y in 0 until 5) {
                a[x + 5 * y] = b[x + 5 * y] xor (b[(x + 1) % 5 + 5 * y].inv() and b[(x + 2) % 5 + 5 * y])
            }
            a[0] = a[0] xor ROUND_CONSTANTS[round]
        }
    }
}

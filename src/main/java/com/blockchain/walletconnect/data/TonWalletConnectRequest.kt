/*
 * Turns TON WalletConnect request params into prepared send and sign-data objects that the wallet
 * can show and sign. Both public entry points follow the same path: they decode the params into
 * one JSON object, compare any declared network with the session chainId, and check any declared
 * sender against the wallet address. Each then validates its own type-specific fields. Every
 * rejection reports a reason through RequiredValueHelper.fail and returns null, so callers must
 * treat null as a refused request. Amounts stay in nano as exact integers and become TON text only
 * for the summary.
 */
package com.blockchain.walletconnect.data

import java.math.BigDecimal
import java.math.BigInteger
import java.security.NoSuchAlgorithmException
import java.util.Base64
import unnamed.JsonBuilderHelper
import unnamed.JsonCodec
import unnamed.JsonCodecFactory
import unnamed.JsonElements
import unnamed.RequiredValueHelper
import unnamed.f8h
import unnamed.g7h
import unnamed.h8h
import unnamed.n6h
import unnamed.p8h

@Suppress("UndocumentedPublicClass")
object TonWalletConnectRequest {
    /**
     * A single codec is created once and reused by paramsObject for every request.
     */
    private val json: JsonCodec =
        JsonCodecFactory.create(JsonCodec.DEFAULT) {
            isLenient = true
        }

    /** Parses and validates send-transaction params; reports malformed or expired input. */
    fun prepareSend(
        paramsJson: String,
        sessionChainId: String?,
        senderAddress: String,
        nowSeconds: Long,
    ): TonPreparedSend? {
        val params = paramsObject(paramsJson) ?: return null

        // The report and the early return are split: requireSameNetwork only reports a mismatch,
        // and sameNetwork repeats the same comparison so this method can stop with null.
        requireSameNetwork(params, sessionChainId)
        if (!sameNetwork(params, sessionChainId)) return null

        // The snake_case key wins over the camelCase one. With neither key, the request expires
        // DEFAULT_TIMEOUT_SECONDS after now, so now 1000 gives 1060.
        val validUntil = params["valid_until"]?.let { JsonElements.toLong(JsonElements.toPrimitive(it)) }
            ?: params["validUntil"]?.let { JsonElements.toLong(JsonElements.toPrimitive(it)) }
            ?: (nowSeconds + DEFAULT_TIMEOUT_SECONDS)

        // A deadline equal to now already counts as expired, so validUntil 1000 at now 1000 is
        // refused.
        if (validUntil <= nowSeconds) {
            RequiredValueHelper.fail("TON transaction expired")
            return null
        }

        val sender = TonAddress.parse(senderAddress)

        // The from field is optional. Only when it is present must it resolve, through
        // TonAddress.sameAs, to the wallet's own address.
        params.string("from")?.let { declared ->
            if (!sender.sameAs(TonAddress.parse(declared))) {
                RequiredValueHelper.fail("TON sender does not match this wallet")
                return null
            }
        }

        val rawMessages = params["messages"]?.let { JsonElements.toArray(it) } ?: run {
            RequiredValueHelper.fail("TON transaction has no messages")
            return null
        }
        // Between one and MAX_MESSAGES messages are accepted, so an empty array or five messages
        // fail. The error text spells out the limit, so keep it in step with MAX_MESSAGES.
        if (rawMessages.size !in 1..MAX_MESSAGES) {
            RequiredValueHelper.fail("TON transaction must contain 1 to 4 messages")
            return null
        }

        // map is inline, so each return null inside the lambda leaves prepareSend itself, and one
        // bad message rejects the whole request.
        val messages = rawMessages.map { element ->
            val message = JsonElements.toObject(element)

            // Only a missing or blank stateInit passes; any content refuses the request.
            if (!message.string("stateInit").isNullOrBlank()) {
                RequiredValueHelper.fail("TON message state init is not supported")
                return null
            }
            val address = message.string("address") ?: run {
                RequiredValueHelper.fail("TON message is missing an address")
                return null
            }
            // The amount goes through nano, so a fractional value throws instead of returning
            // null.
            val amount = message["amount"]?.let { nano(it) } ?: run {
                RequiredValueHelper.fail("TON message is missing an amount")
                return null
            }
            TonPreparedMessage(
                address = address,
                amount = amount.toString(),
                data = message.string("payload")?.takeIf { it.isNotBlank() },
            )
        }

        // Each message gets one summary line, built by re-parsing its stored decimal string. For
        // example, amount "1500000000" to X becomes "1.5 TON to X".
        val displayMessage = messages.joinToString(separator = "\n") { message ->
            "${toTon(BigInteger(message.amount))} to ${message.address}"
        }
        return TonPreparedSend(summary = displayMessage, messages = messages)
    }

    /** Validates a sign-data request and hashes its text, binary or cell payload. */
    @Throws(NoSuchAlgorithmException::class)
    fun prepareSign(
        paramsJson: String,
        sessionChainId: String?,
        senderAddress: String,
        domain: String,
        nowSeconds: Long,
    ): TonPreparedSign? {
        val params = paramsObject(paramsJson) ?: return null
        requireSameNetwork(params, sessionChainId)
        if (!sameNetwork(params, sessionChainId)) return null

        val sender = TonAddress.parse(senderAddress)
        params.string("from")?.let { declared ->
            if (!sender.sameAs(TonAddress.parse(declared))) {
                RequiredValueHelper.fail("TON sender does not match this wallet")
                return null
            }
        }

        val type = params.string("type") ?: run {
            RequiredValueHelper.fail("TON sign data is missing a type")
            return null
        }
        // Text and binary share textOrBinaryHash and differ only in the type string and in how the
        // bytes are obtained. Text is encoded as UTF-8, and binary is Base64-decoded, which throws
        // IllegalArgumentException on malformed input.
        val hash = when (type) {
            "binary" -> {
                val bytes = params.string("bytes") ?: run {
                    RequiredValueHelper.fail("TON sign data is missing bytes")
                    return null
                }
                TonSignData.textOrBinaryHash(
                    type,
                    Base64.getDecoder().decode(bytes),
                    sender,
                    domain,
                    nowSeconds,
                )
            }
            "text" -> {
                val text = params.string("text") ?: run {
                    RequiredValueHelper.fail("TON sign data is missing text")
                    return null
                }
                TonSignData.textOrBinaryHash(
                    type,
                    text.toByteArray(Charsets.UTF_8),
                    sender,
                    domain,
                    nowSeconds,
                )
            }
            "cell" -> {
                val schema = params.string("schema") ?: run {
                    RequiredValueHelper.fail("TON sign data is missing a schema")
                    return null
                }
                val cellBoc = params.string("cell") ?: run {
                    RequiredValueHelper.fail("TON sign data is missing a cell")
                    return null
                }
                // Cell data is the only kind whose payload is parsed as a BOC before hashing, and
                // it is hashed together with its schema.
                TonSignData.cellHash(schema, TonBoc.parse(cellBoc), sender, domain, nowSeconds)
            }
            else -> {
                RequiredValueHelper.fail("Unsupported TON sign data type $type")
                return null
            }
        }
        // The same nowSeconds and domain go into both the hash and the result, so the returned
        // timestamp and domain match what was hashed.
        return TonPreparedSign(
            hash = hash,
            summary = signSummary(type, params),
            address = sender,
            timestamp = nowSeconds,
            domain = domain,
            payload = signPayload(type, params),
        )
    }

    /** Decodes the params (an object, the first element of an array, or a JSON string) into a JSON object; reports and returns null on any other shape. */
    private fun paramsObject(paramsJson: String): f8h? {
        val root = json.parse(paramsJson)
        // The array branch takes only its first element. The string branch parses that string
        // again recursively, so a JSON string holding an object is unwrapped once per level of
        // nesting.
        return when (root) {
            is f8h -> root
            is n6h -> JsonElements.toObject(root.first())
            is p8h -> paramsObject(root.b())
            else -> {
                RequiredValueHelper.fail("TON request params are not an object")
                null
            }
        }
    }

    /** Checks a declared TON network against the session chainId when both are present; reports a mismatch. */
    private fun requireSameNetwork(params: f8h, sessionChainId: String?) {
        val network = params.string("network") ?: return
        // Only the part after the last colon is compared, so "ton:X" and "X" match, and a value
        // with no colon is compared whole.
        val declared = network.substringAfterLast(':')
        if (sessionChainId != null && declared != sessionChainId.substringAfterLast(':')) {
            RequiredValueHelper.fail("TON network does not match this session")
        }
    }

    /** Tells whether a declared TON network agrees with the session chainId; true when either is absent. */
    private fun sameNetwork(params: f8h, sessionChainId: String?): Boolean {
        val network = params.string("network") ?: return true
        return sessionChainId == null ||
            network.substringAfterLast(':') == sessionChainId.substringAfterLast(':')
    }

    /**
     * Copies the type and its type-specific fields into a new JSON object that a() finishes. Any
     * other type yields an object holding only the type.
     */
    private fun signPayload(type: String, params: f8h): f8h = h8h().apply {
        JsonBuilderHelper.put(this, "type", type)
        when (type) {
            "text" -> JsonBuilderHelper.put(this, "text", params.string("text") ?: "")
            "binary" -> JsonBuilderHelper.put(this, "bytes", params.string("bytes") ?: "")
            "cell" -> {
                JsonBuilderHelper.put(this, "schema", params.string("schema") ?: "")
                JsonBuilderHelper.put(this, "cell", params.string("cell") ?: "")
            }
        }
    }.a()

    /**
     * Gives a short label for the user: the full text for text requests, the schema for cell
     * requests, and a fixed phrase for binary.
     */
    private fun signSummary(type: String, params: f8h): String = when (type) {
        "text" -> params.string("text").orEmpty()
        "binary" -> "Binary data"
        "cell" -> params.string("schema").orEmpty()
        else -> ""
    }

    /** Reads a named field of the JSON object as a plain string, or null if it is absent. */
    private fun f8h.string(name: String) = this[name]?.let { JsonElements.toPrimitive(it).b() }

    /** Parses a decimal string (or JSON number) amount as an exact integer of nano; throws on a non-integral value. */
    private fun nano(element: g7h): BigInteger {
        val primitive = JsonElements.toPrimitive(element)
        // Plain integers parse directly. Otherwise BigDecimal accepts forms like "1e9", which
        // gives 1000000000, while "1.5" makes toBigIntegerExact throw ArithmeticException.
        return primitive.b().toBigIntegerOrNull()
            ?: BigDecimal(primitive.b()).toBigIntegerExact()
    }

    /** Formats a nano amount as TON, dropping trailing zeros of the fraction. */
    private fun toTon(amount: BigInteger): String {
        val whole = amount / NANO
        // The remainder is padded to nine digits before trimming. For example, 50 nano pads to
        // "000000050" and trims to "00000005", printing "0.00000005 TON". A whole amount such as
        // 2000000000 trims to empty and prints "2 TON".
        val fraction = (amount % NANO).toString().padStart(NANO_DECIMALS, '0').trimEnd('0')
        return if (fraction.isEmpty()) "$whole TON" else "$whole.$fraction TON"
    }

    /**
     * Nine decimal places match NANO, which holds 10^9 nano per TON.
     */
    private const val NANO_DECIMALS = 9
    private val NANO: BigInteger = BigInteger.valueOf(1_000_000_000L)
    private const val MAX_MESSAGES = 4
    /**
     * This many seconds are added to now when the request gives no deadline.
     */
    private const val DEFAULT_TIMEOUT_SECONDS = 60L
}

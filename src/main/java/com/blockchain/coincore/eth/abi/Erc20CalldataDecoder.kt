package com.blockchain.coincore.eth.abi

import java.math.BigInteger

/**
 * Minimal, dependency-free decoder for a tiny subset of ABI function calls so we can render a
 * human-readable description of an EVM contract call.
 *
 * Only handles ABI-encoded `approve(address,uint256)`, `increaseAllowance(address,uint256)`,
 * `transfer(address,uint256)`, `transferFrom(address,address,uint256)` and ERC-2612 `permit(...)`
 * (see [decode]). Anything else (any input that does not match a supported selector at the
 * expected data length) comes back as [DecodedEvmCall.Unrecognized].
 */
object Erc20CalldataDecoder {

    /** uint256 max — the conventional "unlimited approval" / "infinite permit" value. */
    @JvmField
    val MAX_UINT256: BigInteger = BigInteger.ONE.shiftLeft(256).subtract(BigInteger.ONE)

    /**
     * Decodes [dataHex] (a `0x`-prefixed-or-bare hex string of ABI-encoded calldata) into a
     * [DecodedEvmCall].
     *
     * - `null` => [DecodedEvmCall.None].
     * - Blank (`""`, whitespace, or a bare `"0x"`) => [DecodedEvmCall.None].
     * - Non-hex characters or an odd number of hex digits => [DecodedEvmCall.Unrecognized] without a selector.
     * - Shorter than 4 bytes => [DecodedEvmCall.Unrecognized] without a selector.
     * - An unrecognized 4-byte selector => [DecodedEvmCall.Unrecognized].
     * - A recognized selector whose calldata is the wrong length to carry that function's args
     *   => [DecodedEvmCall.Unrecognized] (never a mis-decoded partial value).
     * - A recognized selector whose address argument is not a canonical left-padded address
     *   (12 zero bytes followed by a 20-byte address) => [DecodedEvmCall.Unrecognized].
     */
    fun decode(dataHex: String?): DecodedEvmCall {
        // A null input means there is no calldata at all, so it is treated like a blank string
        // rather than as malformed.
        if (dataHex == null) return DecodedEvmCall.None

        // A null from normalizeHex means bad characters or an odd digit count, and it is reported
        // without a selector. An empty result instead means blank input and is handled on the next
        // line.
        val hex = normalizeHex(dataHex) ?: return DecodedEvmCall.Unrecognized(null)
        // This covers "", whitespace-only input and a bare "0x" or "0X".
        if (hex.isEmpty()) return DecodedEvmCall.None
        // Fewer than 8 hex chars is fewer than 4 bytes, too short to hold a selector. For example
        // "095ea7" is only 3 bytes.
        if (hex.length < 8) return DecodedEvmCall.Unrecognized(null)

        // The hex is already lowercased, so this matches the lowercase Selectors constants
        // whatever case the caller used.
        val selector = hex.substring(0, 8)
        val args = hex.substring(8)

        return when (selector) {
            Selectors.APPROVE -> decodeApprove(args, selector)
            Selectors.INCREASE_ALLOWANCE -> decodeIncreaseAllowance(args, selector)
            Selectors.PERMIT -> decodePermit(args, selector)
            Selectors.TRANSFER -> decodeTransfer(args, selector)
            Selectors.TRANSFER_FROM -> decodeTransferFrom(args, selector)
            else -> DecodedEvmCall.Unrecognized("0x$selector")
        }
    }

    /**
     * ERC-20 `approve(address spender, uint256 amount)` — exactly two 32-byte words (64 bytes,
     * 128 hex chars) of arguments after the selector, and a canonically-encoded `address`
     * spender. Anything else is [DecodedEvmCall.Unrecognized].
     */
    fun decodeApprove(args: String, selector: String): DecodedEvmCall {
        // approve has exactly 2 words; data must be exactly 64 hex chars/word * 2 = 128 chars.
        if (args.length != 2 * WORD_HEX_LENGTH) return DecodedEvmCall.Unrecognized("0x$selector")
        // The length check above guarantees both words exist. The address can still fail here if
        // its 12 padding bytes are not all zero.
        val spender = decodeAddress(args, 0) ?: return DecodedEvmCall.Unrecognized("0x$selector")
        // isUnlimited is true only for exactly 2^256 - 1. A value such as MAX_UINT256 - 1 is
        // reported as a plain amount.
        val amount = decodeUint256(args, 1) ?: return DecodedEvmCall.Unrecognized("0x$selector")
        return DecodedEvmCall.Approve(
            spender = spender,
            amount = amount,
            isUnlimited = amount == MAX_UINT256,
        )
    }

    /**
     * `increaseAllowance(address spender, uint256 addedValue)` — same 2-word /
     * 128-hex-char shape and canonical address rule as [decodeApprove], but decoded into
     * [DecodedEvmCall.IncreaseAllowance].
     */
    fun decodeIncreaseAllowance(args: String, selector: String): DecodedEvmCall {
        // increaseAllowance has exactly 2 words (address spender, uint256 addedValue).
        if (args.length != 2 * WORD_HEX_LENGTH) return DecodedEvmCall.Unrecognized("0x$selector")
        val spender = decodeAddress(args, 0) ?: return DecodedEvmCall.Unrecognized("0x$selector")
        val addedValue = decodeUint256(args, 1) ?: return DecodedEvmCall.Unrecognized("0x$selector")
        return DecodedEvmCall.IncreaseAllowance(
            spender = spender,
            addedValue = addedValue,
            isUnlimited = addedValue == MAX_UINT256,
        )
    }

    /**
     * ERC-20 `transfer(address to, uint256 amount)`. Same 2-word / 128-hex-char /
     * canonical-address shape rules as [decodeApprove].
     */
    fun decodeTransfer(args: String, selector: String): DecodedEvmCall {
        if (args.length != 2 * WORD_HEX_LENGTH) return DecodedEvmCall.Unrecognized("0x$selector")
        val recipient = decodeAddress(args, 0) ?: return DecodedEvmCall.Unrecognized("0x$selector")
        val amount = decodeUint256(args, 1) ?: return DecodedEvmCall.Unrecognized("0x$selector")
        return DecodedEvmCall.Transfer(
            recipient = recipient,
            amount = amount,
            isUnlimited = amount == MAX_UINT256,
        )
    }

    /**
     * ERC-20 `transferFrom(address from, address to, uint256 amount)`. Exactly three 32-byte
     * words (192 hex chars); every address word must be canonically encoded. Anything else is
     * [DecodedEvmCall.Unrecognized].
     */
    fun decodeTransferFrom(args: String, selector: String): DecodedEvmCall {
        // transferFrom has exactly 3 words (address from, address to, uint256 amount).
        val expectedLength = 3 * WORD_HEX_LENGTH
        // Three words is 192 hex chars. Any trailing extra bytes also fail this exact-length
        // check.
        if (args.length != expectedLength) return DecodedEvmCall.Unrecognized("0x$selector")
        // Both the from and to words must pass the padding check, or the whole call is
        // Unrecognized.
        val from = decodeAddress(args, 0) ?: return DecodedEvmCall.Unrecognized("0x$selector")
        val to = decodeAddress(args, 1) ?: return DecodedEvmCall.Unrecognized("0x$selector")
        val amount = decodeUint256(args, 2) ?: return DecodedEvmCall.Unrecognized("0x$selector")
        return DecodedEvmCall.TransferFrom(
            from = from,
            to = to,
            amount = amount,
            isUnlimited = amount == MAX_UINT256,
        )
    }

    /**
     * ERC-2612 `permit(address owner, address spender, uint256 value, uint256 deadline,
     * uint8 v, bytes32 r, bytes32 s)` — enforced by exact total calldata length (7 words =
     * 448 chars); no partial decode.
     */
    fun decodePermit(args: String, selector: String): DecodedEvmCall {
        // permit has exactly 7 words: owner, spender, value, deadline, v, r, s.
        val expectedLength = 7 * WORD_HEX_LENGTH
        // Seven words is 448 hex chars. Shorter or longer calldata is rejected before any word is
        // read.
        if (args.length != expectedLength) return DecodedEvmCall.Unrecognized("0x$selector")

        val owner = decodeAddress(args, 0) ?: return DecodedEvmCall.Unrecognized("0x$selector")
        val spender = decodeAddress(args, 1) ?: return DecodedEvmCall.Unrecognized("0x$selector")
        val value = decodeUint256(args, 2) ?: return DecodedEvmCall.Unrecognized("0x$selector")
        val deadline = decodeUint256(args, 3) ?: return DecodedEvmCall.Unrecognized("0x$selector")
        // word 4 is uint8 v, read as a full word.
        val v = decodeUint256(args, 4) ?: return DecodedEvmCall.Unrecognized("0x$selector")
        // r and s are passed through as raw 32-byte words and are not interpreted.
        val r = decodeBytes32(args, 5) ?: return DecodedEvmCall.Unrecognized("0x$selector")
        val s = decodeBytes32(args, 6) ?: return DecodedEvmCall.Unrecognized("0x$selector")

        return DecodedEvmCall.Permit(
            owner = owner,
            spender = spender,
            value = value,
            deadline = deadline,
            v = v,
            r = r,
            s = s,
            isUnlimited = value == MAX_UINT256,
        )
    }

    /**
     * Normalizes [raw] to a lowercase hex string with surrounding whitespace and any `0x` prefix
     * stripped, or returns `null` if [raw] contains anything that isn't a valid hex digit or has
     * an odd hex-digit count.
     *
     * A blank input (`""`, bare whitespace, or a bare `"0x"`) returns `""` (meaning "None"),
     * distinct from `null` (which means malformed; callers turn that into Unrecognized).
     */
    fun normalizeHex(raw: String): String? {
        // Trimming comes first so that input like " 0xAB " still has its prefix recognised and
        // stripped.
        val trimmed = raw.trim()
        if (trimmed.isEmpty() || trimmed.equals("0x", ignoreCase = true)) return ""
        // Only one prefix is removed. "0x0xab" therefore leaves an 'x' behind and is rejected on
        // the next line.
        val stripped = if (trimmed.startsWith("0x", ignoreCase = true)) trimmed.substring(2) else trimmed
        // The check uses explicit ASCII ranges, so non-ASCII digits are rejected rather than
        // accepted as hex.
        if (stripped.any { it !in '0'..'9' && it !in 'a'..'f' && it !in 'A'..'F' }) return null
        // Every byte is exactly 2 hex digits, so an odd-length input can't be a valid byte sequence.
        if (stripped.length % 2 != 0) return null
        // Lowercasing makes selectors comparable and means decoded addresses and bytes32 values
        // always come out lowercase.
        return stripped.lowercase()
    }

    /**
     * Decodes the `word`-th 32-byte (64 hex char) word of [args] as an ABI `address` (the final
     * 20 bytes / last 40 hex chars), returning it as `0x`-prefixed hex, or `null` if
     * [args] is too short to contain that word OR if the word's leading 24 hex chars are not
     * all-zero padding.
     */
    fun decodeAddress(args: String, word: Int): String? {
        val wordHex = wordAt(args, word) ?: return null
        // The padding is the first 24 hex chars (12 bytes). For example, 24 zeros followed by 40
        // address chars gives 0x plus those 40 chars.
        val padding = wordHex.substring(0, WORD_HEX_LENGTH - ADDRESS_HEX_LENGTH)
        if (padding.any { it != '0' }) return null
        return "0x" + wordHex.substring(WORD_HEX_LENGTH - ADDRESS_HEX_LENGTH)
    }

    /**
     * Decodes the `word`-th 32-byte (64 hex char) word of [args] as an ABI `uint256` (the full
     * 32 bytes / 64 hex chars), or `null` if [args] is too short to contain that word.
     */
    fun decodeUint256(args: String, word: Int): BigInteger? {
        val wordHex = wordAt(args, word) ?: return null
        // With radix 16 and no sign character, the result is non-negative and at most 2^256 - 1.
        return wordHex.toBigIntegerOrNull(16)
    }

    /**
     * Extracts the `word`-th 32-byte (64 hex char) word of [args] as-is, `0x`-prefixed, or
     * `null` if [args] is too short to contain that word.
     */
    fun decodeBytes32(args: String, word: Int): String? {
        val wordHex = wordAt(args, word) ?: return null
        return "0x$wordHex"
    }

    /**
     * Returns the `word`-th 64-char word of [args], or `null` if [args] is too short to
     * contain it.
     */
    fun wordAt(args: String, word: Int): String? {
        // For example, word 2 covers chars 128 until 192.
        val start = word * WORD_HEX_LENGTH
        val end = start + WORD_HEX_LENGTH
        // A word that would run past the end of args yields null rather than a partial word.
        if (end > args.length) return null
        return args.substring(start, end)
    }

    private const val WORD_HEX_LENGTH = 64 // one 32-byte ABI word, in hex chars
    private const val ADDRESS_HEX_LENGTH = 40 // the final 20 bytes of a word, in hex chars

    /** 4-byte function selectors (first 8 hex chars of the keccak256 of the canonical signature). */
    private object Selectors {
        const val APPROVE = "095ea7b3" // approve(address,uint256)
        const val INCREASE_ALLOWANCE = "39509351" // increaseAllowance(address,uint256)
        const val PERMIT = "d505accf" // permit(address,address,uint256,uint256,uint8,bytes32,bytes32)
        const val TRANSFER = "a9059cbb" // transfer(address,uint256)
        const val TRANSFER_FROM = "23b872dd" // transferFrom(address,address,uint256)
    }
}

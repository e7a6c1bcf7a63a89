package com.blockchain.coincore.eth.abi

import java.math.BigInteger

/**
 * Structured view of a decoded EVM function call: the ERC-20 calls and
 * the EIP-2612 permit, or [Unrecognized] / [None] otherwise.
 *
 * Amounts are raw [BigInteger] values, not tied to any currency.
 */
sealed class DecodedEvmCall {
    /**
     * isUnlimited is a separate flag, not computed from amount here, so whoever builds these
     * values must keep the two consistent.
     */
    data class Approve(
        val spender: String,
        val amount: BigInteger,
        val isUnlimited: Boolean,
    ) : DecodedEvmCall()

    data class IncreaseAllowance(
        val spender: String,
        val addedValue: BigInteger,
        val isUnlimited: Boolean,
    ) : DecodedEvmCall()

    data class Transfer(
        val recipient: String,
        val amount: BigInteger,
        val isUnlimited: Boolean,
    ) : DecodedEvmCall()

    data class TransferFrom(
        val from: String,
        val to: String,
        val amount: BigInteger,
        val isUnlimited: Boolean,
    ) : DecodedEvmCall()

    /**
     * v is numeric while r and s are kept as strings.
     */
    data class Permit(
        val owner: String,
        val spender: String,
        val value: BigInteger,
        val deadline: BigInteger,
        val v: BigInteger,
        val r: String,
        val s: String,
        val isUnlimited: Boolean,
    ) : DecodedEvmCall()

    /**
     * The selector may be null when it could not be read.
     */
    data class Unrecognized(val selector: String?) : DecodedEvmCall()

    data object None : DecodedEvmCall()
}

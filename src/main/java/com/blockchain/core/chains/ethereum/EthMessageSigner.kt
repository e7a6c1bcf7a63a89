package com.blockchain.core.chains.ethereum

import io.reactivex.rxjava3.core.Single

/**
 * Signs messages with the key of the wallet's Ethereum account.
 */
interface EthMessageSigner {
    /**
     * Signs EIP-712 typed data given as its JSON (`types`, `primaryType`, `domain`, `message`);
     * the signature is r, s and v, 65 bytes.
     */
    fun signEthTypedMessage(message: String): Single<ByteArray>

    /**
     * Signs a message given as the hex of its bytes as `personal_sign` does (EIP-191: the bytes
     * after "\u0019Ethereum Signed Message:\n" and their length); the signature is r, s and v, 65 bytes.
     */
    fun signEthMessage(message: String): Single<ByteArray>
}

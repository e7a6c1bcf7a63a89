package info.blockchain.wallet.exceptions

/**
 * An HD wallet that cannot be made or read: a recovery phrase that is not a valid one, or a
 * decrypted payload that holds no usable HD wallet.
 */
class HDWalletException(message: String, cause: Throwable? = null) : Exception(message, cause)

package info.blockchain.wallet.exceptions

/**
 * A wallet payload (or a value kept under a PIN key) that the given password cannot decrypt: the
 * password is wrong or the data is damaged.
 */
class DecryptionException(message: String, cause: Throwable? = null) : Exception(message, cause)

package com.blockchain.preferences

/** The tokens of a third-party sign-in. */
interface SecurePrefs {
    fun setUserId(userId: String)

    fun setRefreshToken(refreshToken: String)

    fun setRefreshTokenId(refreshTokenId: String)
}

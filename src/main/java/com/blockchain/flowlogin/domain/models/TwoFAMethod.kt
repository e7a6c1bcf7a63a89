/*
 * Maps each two-factor method to an integer code and back; fromInt turns a code into the matching
 * singleton.
 */
package com.blockchain.flowlogin.domain.models

sealed interface TwoFAMethod {
    /**
     * The codes are not contiguous: 0, 1, 4 and 5.
     */
    val value: Int

    data object Off : TwoFAMethod {
        override val value: Int = 0
    }

    data object Yubikey : TwoFAMethod {
        override val value: Int = 1
    }

    data object GoogleAuthenticator : TwoFAMethod {
        override val value: Int = 4
    }

    data object Sms : TwoFAMethod {
        override val value: Int = 5
    }

    companion object {
        fun fromInt(v: Int): TwoFAMethod =
            when (v) {
                TwoFAMethod.Off.value -> TwoFAMethod.Off
                TwoFAMethod.Yubikey.value -> TwoFAMethod.Yubikey
                TwoFAMethod.GoogleAuthenticator.value -> TwoFAMethod.GoogleAuthenticator
                TwoFAMethod.Sms.value -> TwoFAMethod.Sms
                else -> {
                    println("Unrecognized TwoFAMethod value: $v, defaulting to Off")
                    TwoFAMethod.Off
                }
            }
    }
}

package com.blockchain.core.auth.model

/**
 * How the user signed in: with the wallet's own credentials, or through a third party.
 * Stored in the preferences under [name].
 */
sealed class LoginMethod(val name: String) {
    data object BlockchainCredentials : LoginMethod("BlockchainCredentials")

    sealed class ThirdPartyCredentials(name: String) : LoginMethod(name) {
        data object GoogleSignIn : ThirdPartyCredentials("GoogleSignIn")
    }

    /** A third-party login has no wallet password. */
    fun isPasswordless(): Boolean = this is ThirdPartyCredentials
}

fun String?.toLoginMethod(): LoginMethod? = when (this) {
    LoginMethod.BlockchainCredentials.name -> LoginMethod.BlockchainCredentials
    LoginMethod.ThirdPartyCredentials.GoogleSignIn.name -> LoginMethod.ThirdPartyCredentials.GoogleSignIn
    else -> null
}

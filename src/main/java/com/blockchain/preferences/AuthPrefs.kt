package com.blockchain.preferences

/**
 * The stored credentials and session of the signed-in wallet.
 */
interface AuthPrefs {
    var walletGuid: String
    var sharedKey: String
    var sessionId: String
    var pinId: String
    /** The wallet's password, encrypted under the key the PIN store keeps for [pinId]. */
    var encryptedPassword: String
    var emailVerified: Boolean
    /** Set once the PIN is entered in this process; not stored. */
    var pinValidated: Boolean
    /** The [com.blockchain.core.auth.model.LoginMethod] name. */
    var loginMethod: String
}

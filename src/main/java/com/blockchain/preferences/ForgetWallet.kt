package com.blockchain.preferences

/** Forgets the wallet's credentials and PIN on this device, so the next start goes to login. */
fun AuthPrefs.forgetWallet(authSnapshot: AuthSnapshot) {
    authSnapshot.clearPin()
    walletGuid = ""
    sharedKey = ""
    sessionId = ""
    encryptedPassword = ""
    loginMethod = ""
}

package com.blockchain.preferences

interface WalletModePrefs {
    /** The user was put in the self-custody wallet without choosing it. */
    val userDefaultedToPKW: Boolean

    /** The name of the wallet mode last chosen, or empty before any choice. */
    var currentWalletMode: String
}

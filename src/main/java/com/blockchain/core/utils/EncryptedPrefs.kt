package com.blockchain.core.utils

/** A backup of the wallet's credentials kept on the device, to restore it after a reinstall. */
interface EncryptedPrefs {
    fun hasBackup(): Boolean
}

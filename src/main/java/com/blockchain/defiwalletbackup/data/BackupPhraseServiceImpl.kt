package com.blockchain.defiwalletbackup.data

import com.blockchain.defiwalletbackup.domain.service.BackupPhraseService
import com.blockchain.preferences.WalletStatusPrefs

/** The phrase is to be backed up until it is backed up or its backup was skipped. */
class BackupPhraseServiceImpl(
    val backupStatus: BackupStatus,
    val walletStatusPrefs: WalletStatusPrefs,
) : BackupPhraseService {
    override suspend fun shouldBackupPhraseForMode(): Boolean =
        !backupStatus.isBackedUp() && !walletStatusPrefs.isWalletBackUpSkipped()
}

fun interface BackupStatus {
    fun isBackedUp(): Boolean
}

package com.blockchain.defiwalletbackup.domain.service

interface BackupPhraseService {
    /** Whether the recovery phrase of the wallet in use is still to be backed up. */
    suspend fun shouldBackupPhraseForMode(): Boolean
}

package com.blockchain.defiwalletbackup.data

import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.defiwalletbackup.domain.service.BackupPhraseService

/** The recovery phrase is to be backed up until the wallet's payload says it was checked. */
class BackupPhraseRepository(private val payloadDataManager: PayloadDataManager) : BackupPhraseService {
    override suspend fun shouldBackupPhraseForMode(): Boolean = !payloadDataManager.wallet.isMnemonicVerified
}

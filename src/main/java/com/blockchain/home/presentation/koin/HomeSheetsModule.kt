package com.blockchain.home.presentation.koin

import com.blockchain.defiwalletbackup.data.BackupPhraseRepository
import com.blockchain.defiwalletbackup.domain.service.BackupPhraseService
import com.blockchain.domain.vipwhales.VipWhalesModalService
import com.blockchain.home.presentation.depositbackupguard.DepositBackupGuardViewModel
import com.blockchain.koin.payloadScopeQualifier
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import piuk.blockchain.android.vipwhales.VipWhalesModalDisplayStore
import piuk.blockchain.android.vipwhales.VipWhalesModalRepository

/** The home's sheets and leaves: the deposit backup guard and the VIP prompt. */
val homeSheetsModule = module {
    scope(payloadScopeQualifier) {
        scoped<BackupPhraseService> { BackupPhraseRepository(payloadDataManager = get()) }
        scoped { VipWhalesModalDisplayStore(walletPublicKeyService = get()) }
        scoped<VipWhalesModalService> { VipWhalesModalRepository(displayStore = get(), walletPublicKeyService = get()) }
        viewModel { DepositBackupGuardViewModel(backupPhraseService = get(), defiWalletService = get()) }
    }
}

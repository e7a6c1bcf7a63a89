/*
 * Decides whether to show a prompt to back up the recovery phrase. A CheckBackupStatusIntent runs
 * the check, which reads the DeFi wallet lock state and the backup and skip flags, then stores a
 * single isVisible flag. The state starts hidden, and reduce passes that flag straight to the
 * view.
 */
package com.blockchain.domaincomponents.recoveryphrase

import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.defiwalletbackup.data.BackupPhraseServiceImpl
import com.blockchain.defiwalletbackup.domain.service.BackupPhraseService
import com.blockchain.flowlogin.domain.DefiWalletService
import com.blockchain.commonarch.presentation.mviv2.ViewArgs

class RecoveryPhraseViewModel(
    private val backupPhraseService: BackupPhraseService,
    private val defiWalletService: DefiWalletService
) : MviViewModel<RecoveryPhraseIntent, RecoveryPhraseViewState, RecoveryPhraseModelState, Any, ViewArgs>(
    RecoveryPhraseModelState(isVisible = false)
) {

    override fun viewCreated(args: ViewArgs) {
    }

    private suspend fun checkBackupPhraseStatus() {
        val defiWalletUnlocked = defiWalletService.isDefiWalletUnlocked()
        val service = backupPhraseService as BackupPhraseServiceImpl
        // The backup prompt is only needed while the phrase is neither backed up nor skipped
        val shouldShowBackup =
            !service.backupStatus.isBackedUp() && !service.walletStatusPrefs.isWalletBackUpSkipped()
        updateState {
            // All three conditions must hold: not backed up, not skipped, and the wallet unlocked.
            // If the phrase is neither backed up nor skipped but the wallet is locked, the prompt
            // stays hidden.
            it.copy(isVisible = shouldShowBackup && defiWalletUnlocked)
        }
    }

    override suspend fun handleIntent(modelState: RecoveryPhraseModelState, intent: RecoveryPhraseIntent) {
        when (intent) {
            is CheckBackupStatusIntent -> checkBackupPhraseStatus()
        }
    }

    override fun RecoveryPhraseModelState.reduce(): RecoveryPhraseViewState {
        return RecoveryPhraseViewState(this.isVisible)
    }
}

/*
 * Guards the deposit action behind a recovery phrase backup check. A DepositClicked intent sends
 * exactly one navigation event: a backup prompt when a backup is needed, or a go-ahead to deposit
 * otherwise. This intent leaves the model state unchanged, so reduce only forwards the idle flag.
 */
package com.blockchain.home.presentation.depositbackupguard

import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.defiwalletbackup.domain.service.BackupPhraseService
import com.blockchain.flowlogin.domain.DefiWalletService

class DepositBackupGuardViewModel(
    private val backupPhraseService: BackupPhraseService,
    private val defiWalletService: DefiWalletService,
) : MviViewModel<
    DepositBackupGuardIntent,
    DepositBackupGuardViewState,
    DepositBackupGuardModelState,
    DepositBackupGuardNavEvent,
    ModelConfigArgs.NoArgs,
    >(
    initialState = DepositBackupGuardModelState()
) {
    override suspend fun handleIntent(
        modelState: DepositBackupGuardModelState,
        intent: DepositBackupGuardIntent
    ) {
        when (intent) {
            is DepositBackupGuardIntent.DepositClicked -> {
                // The && short-circuits, so the backup service is asked only when the DeFi wallet
                // is unlocked; a locked wallet always goes straight to deposit.
                val shouldBackup =
                    defiWalletService.isDefiWalletUnlocked() &&
                        backupPhraseService.shouldBackupPhraseForMode()

                // For example, an unlocked wallet that needs a backup gives ShowBackupPrompt,
                // while a wallet that needs no backup, or a locked wallet, gives ProceedToDeposit.
                if (shouldBackup) {
                    navigate(DepositBackupGuardNavEvent.ShowBackupPrompt)
                } else {
                    navigate(DepositBackupGuardNavEvent.ProceedToDeposit)
                }
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    override fun reduce(modelState: DepositBackupGuardModelState): DepositBackupGuardViewState =
        DepositBackupGuardViewState(
            idle = modelState.idle,
        )
}

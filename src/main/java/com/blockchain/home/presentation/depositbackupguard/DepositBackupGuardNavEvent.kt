package com.blockchain.home.presentation.depositbackupguard

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

sealed interface DepositBackupGuardNavEvent : NavigationEvent {
    /** The DeFi wallet's recovery phrase is to be backed up before a deposit into it. */
    data object ShowBackupPrompt : DepositBackupGuardNavEvent

    data object ProceedToDeposit : DepositBackupGuardNavEvent
}

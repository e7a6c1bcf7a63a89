package com.blockchain.home.presentation.depositbackupguard

import com.blockchain.commonarch.presentation.mviv2.Intent

sealed interface DepositBackupGuardIntent : Intent<DepositBackupGuardModelState> {
    data object DepositClicked : DepositBackupGuardIntent
}

package com.blockchain.home.presentation.depositbackupguard

import com.blockchain.commonarch.presentation.mviv2.ViewState

data class DepositBackupGuardViewState(
    val idle: Boolean,
) : ViewState

/*
 * Holds one idle flag, true by default, that is passed to the view.
 */
package com.blockchain.home.presentation.depositbackupguard

import com.blockchain.commonarch.presentation.mviv2.ModelState

data class DepositBackupGuardModelState(
    val idle: Boolean = true,
) : ModelState

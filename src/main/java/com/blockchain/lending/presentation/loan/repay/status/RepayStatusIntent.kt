package com.blockchain.lending.presentation.loan.repay.status

import com.blockchain.commonarch.presentation.mviv2.Intent

/**
 * Base for repay status intents; the status screen takes none.
 */
sealed interface RepayStatusIntent : Intent<RepayStatusModelState>

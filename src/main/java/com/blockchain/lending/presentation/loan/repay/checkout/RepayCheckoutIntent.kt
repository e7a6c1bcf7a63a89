package com.blockchain.lending.presentation.loan.repay.checkout

import com.blockchain.commonarch.presentation.mviv2.Intent

/** The repay checkout takes no intents (its confirm navigates). */
sealed interface RepayCheckoutIntent : Intent<RepayCheckoutModelState>

package com.blockchain.lending.presentation.loan.borrow.status

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

/** The status screen takes no intents. */
sealed interface BorrowStatusIntent : Intent<BorrowStatusModelState>

/** The status screen navigates through its callbacks, not through events. */
sealed interface NoNavEvent : NavigationEvent

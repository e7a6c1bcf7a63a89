package com.blockchain.lending.presentation.loan.borrow.checkout

import com.blockchain.commonarch.presentation.mviv2.Intent

/**
 * Base for borrow checkout intents; the checkout takes none (its confirm navigates).
 */
sealed interface BorrowCheckoutIntent : Intent<BorrowCheckoutModelState>

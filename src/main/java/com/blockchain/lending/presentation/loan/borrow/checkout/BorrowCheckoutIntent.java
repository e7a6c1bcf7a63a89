package com.blockchain.lending.presentation.loan.borrow.checkout;

import com.blockchain.commonarch.presentation.mviv2.Intent;

/**
 * Base for borrow checkout intents; adds nothing to Intent itself.
 */
public abstract class BorrowCheckoutIntent implements Intent {
}

package com.blockchain.lending.presentation.loan.repay.status;

import com.blockchain.commonarch.presentation.mviv2.Intent;

/**
 * Base for repay status intents; adds nothing to Intent itself.
 */
public abstract class RepayStatusIntent implements Intent {
}

package com.blockchain.lending.presentation.loan.repay.checkout;

import com.blockchain.commonarch.presentation.mviv2.Intent;

public interface RepayCheckoutIntent extends Intent {
}

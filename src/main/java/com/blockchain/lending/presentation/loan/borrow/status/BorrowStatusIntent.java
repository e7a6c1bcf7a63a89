package com.blockchain.lending.presentation.loan.borrow.status;

import com.blockchain.commonarch.presentation.mviv2.Intent;

public abstract class BorrowStatusIntent implements Intent {
}

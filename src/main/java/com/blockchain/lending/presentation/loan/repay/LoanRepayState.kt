package com.blockchain.lending.presentation.loan.repay

/** How a DeFi loan's repayment ended, as its status screen tells it. */
enum class LoanRepayState { Success, Failed, AlreadyRepaid, AlreadyDefaulted }

package com.blockchain.lending.presentation.loan.enteramount

/** Where the read of a token's allowance stands. */
enum class FetchLoanTokenAllowanceStatus { Idle, Fetching, Error }

package com.blockchain.lending.presentation.loan.borrow.checkout

/**
 * The preview came without the account's LTV change, so the checkout cannot show it.
 */
class MissingBorrowPreviewLtvException : Exception()

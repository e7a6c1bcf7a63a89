package com.blockchain.lending.presentation.loan.borrow.checkout;

/**
 * Checked exception with no message or fields; callers can tell it apart only by type.
 */
public final class MissingBorrowPreviewLtvException extends Exception {
}

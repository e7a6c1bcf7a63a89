/*
 * Checkout state holds two separately fetched results, the early repayment fee days and the borrow
 * preview, and each starts as Loading until its request completes.
 */
package com.blockchain.lending.presentation.loan.borrow.checkout

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.lending.BorrowPreview

data class BorrowCheckoutModelState(
    val earlyRepaymentFeeDays: DataResource<Int> = DataResource.Loading,
    val borrowPreview: DataResource<BorrowPreview> = DataResource.Loading,
) : ModelState

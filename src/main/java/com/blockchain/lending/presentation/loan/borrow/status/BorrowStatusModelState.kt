/*
 * Model state for the borrow status screen; status starts as Loading until the borrow completes.
 */
package com.blockchain.lending.presentation.loan.borrow.status

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import info.blockchain.balance.Money

data class BorrowStatusModelState(
    val status: DataResource<Money> = DataResource.Loading,
) : ModelState

/*
 * Holds the custodial activity screen's state: optional currency and category filters, the
 * transaction list (starting as Loading), and the paging and search flags that LoadNextPage checks
 * before it accepts a request.
 */
package com.blockchain.presentation.custodialactivity

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.domain.custodialactivity.CustodialActivity
import com.blockchain.domain.custodialactivity.CustodialActivityCategory
import info.blockchain.balance.Currency

data class CustodialActivityModelState(
    val currency: Currency? = null,
    val categories: List<CustodialActivityCategory>? = null,
    val transactions: DataResource<List<CustodialActivity>> = DataResource.Loading,
    val hasNext: Boolean = false,
    val isLoadingNextPage: Boolean = false,
    val isSearching: Boolean = false,
    val query: String = ""
) : ModelState

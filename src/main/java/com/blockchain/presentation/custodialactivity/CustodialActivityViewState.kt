/*
 * Holds what the screen renders: the search text, the activity list as a loading, error or data
 * resource, and two progress flags.
 */
package com.blockchain.presentation.custodialactivity

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.domain.custodialactivity.CustodialActivity

data class CustodialActivityViewState(
    val query: String,
    val transactions: DataResource<List<CustodialActivity>>,
    val isLoadingNextPage: Boolean,
    val isSearching: Boolean
) : ViewState

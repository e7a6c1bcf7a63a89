/*
 * Mirrors the model state field for field as a ViewState, but has no defaults, so each value must
 * be passed in.
 */
package com.blockchain.earn.savings.detail.fixedterm

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.earn.savings.common.EarnPosition

data class EarnFixedTermDetailViewState(
    val position: DataResource<EarnPosition>,
    val autoRenewChecked: Boolean,
    val autoRenewUpdating: Boolean
) : ViewState

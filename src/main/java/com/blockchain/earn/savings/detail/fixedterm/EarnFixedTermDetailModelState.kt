package com.blockchain.earn.savings.detail.fixedterm

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource

/**
 * Defaults: position Loading, auto-renew unchecked, no auto-renew update in progress.
 */
data class EarnFixedTermDetailModelState(
    val position: DataResource<FixedTermPosition> = DataResource.Loading,
    val autoRenewChecked: Boolean = false,
    val autoRenewUpdating: Boolean = false
) : ModelState

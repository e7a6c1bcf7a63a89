/*
 * Model state for the fixed-term earn detail screen; by default the position is loading and both
 * auto-renew flags are false.
 */
package com.blockchain.earn.savings.detail.fixedterm

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.earn.savings.common.EarnPosition

data class EarnFixedTermDetailModelState(
    val position: DataResource<EarnPosition> = DataResource.Loading,
    val autoRenewChecked: Boolean = false,
    val autoRenewUpdating: Boolean = false
) : ModelState

/*
 * State for the deposit checkout screen: the preview, the auto-renew flag and the confirm button
 * state.
 */
package com.blockchain.earn.savings.deposit.checkout

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource

/**
 * Only autoRenew has no default, so every construction must pass it.
 */
data class EarnDepositCheckoutModelState(
    val preview: DataResource<EarnDepositCheckoutPreviewUi> = DataResource.Loading,
    val autoRenew: Boolean,
    val confirmState: ButtonState = ButtonState.Disabled
) : ModelState

/*
 * Model state for the wire-transfer summary screen: the detail fields stay null until filled in,
 * and the confirmation checkbox starts unchecked.
 */
package com.blockchain.paymentmethods.wiretransferbanklink.summary

import com.blockchain.commonarch.presentation.mvi_v2.ModelState

data class WireTransferBankLinkSummaryModelState(
    val accountDetail: WireTransferBankLinkAccountDetail? = null,
    val intermediaryBankDetail: WireTransferBankLinkIntermediaryBankDetail? = null,
    val userDetail: WireTransferBankLinkUserDetail? = null,
    val isConfirmationChecked: Boolean = false,
) : ModelState

package com.blockchain.paymentmethods.wiretransferbanklink.summary

import com.blockchain.commonarch.presentation.mvi_v2.ViewState

data class WireTransferBankLinkSummaryViewState(
    val accountDetail: WireTransferBankLinkAccountDetail?,
    val intermediaryBankDetail: WireTransferBankLinkIntermediaryBankDetail?,
    val userDetail: WireTransferBankLinkUserDetail?,
    val isConfirmationChecked: Boolean,
    val infoBottomSheetVisible: Boolean,
    val confirmEnabled: Boolean = isConfirmationChecked,
) : ViewState

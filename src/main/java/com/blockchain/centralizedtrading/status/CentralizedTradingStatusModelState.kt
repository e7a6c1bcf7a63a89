/*
 * Holds the status screen's state as an immutable ModelState. Config and order status start as
 * DataResource.Loading, the order and Google Pay beneficiary ids start null, and the verification
 * and confirmation flags start false.
 */
package com.blockchain.centralizedtrading.status

import com.blockchain.centralizedtrading.common.CentralizedTradingConfigData
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource

data class CentralizedTradingStatusModelState(
    val config: DataResource<CentralizedTradingConfigData> = DataResource.Loading,
    val orderStatus: DataResource<CentralizedTradingOrderState> = DataResource.Loading,
    val orderId: String? = null,
    val googlePayBeneficiaryId: String? = null,
    val verificationCvvDone: Boolean = false,
    val verification3dsDone: Boolean = false,
    val orderConfirmed: Boolean = false,
) : ModelState

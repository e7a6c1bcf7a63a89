package com.blockchain.earn.savings.deposit.status

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource

/** The deposit's outcome: the contract or position id once it went through. */
data class EarnDepositStatusModelState(
    val status: DataResource<String> = DataResource.Loading,
) : ModelState

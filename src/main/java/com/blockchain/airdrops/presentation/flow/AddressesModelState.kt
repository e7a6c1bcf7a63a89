/*
 * Holds the eligible addresses and a raw BigInteger total, unlike AddressesViewState's String
 * total.
 */
package com.blockchain.airdrops.presentation.flow

import com.blockchain.airdrops.domain.EligibleAddress
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import java.math.BigInteger

data class AddressesModelState(
    val addresses: List<EligibleAddress>,
    val total: BigInteger
) : ModelState

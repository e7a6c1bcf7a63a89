package com.blockchain.perps.presentation.viewmodel

import com.blockchain.perps.domain.positions.Fees

/**
 * Returns a copy ordered by ascending index. Ties keep their order because sortedBy is stable.
 */
fun Fees.sorted(): Fees =
    copy(components = components.sortedBy { feeComponent -> feeComponent.index })

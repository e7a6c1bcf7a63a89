/*
 * Wraps a decimal leverage multiplier.
 */
package com.blockchain.perps.domain.positions

import java.math.BigDecimal
import java.math.RoundingMode

data class Leverage(val value: BigDecimal) {
    /**
     * Rounds half up to a whole number, so 2.5 gives 3 and 2.4 gives 2, while values outside the
     * Int range give null.
     */
    val intValueOrNull: Int?
        get() = runCatching { value.setScale(0, RoundingMode.HALF_UP).intValueExact() }.getOrNull()
}

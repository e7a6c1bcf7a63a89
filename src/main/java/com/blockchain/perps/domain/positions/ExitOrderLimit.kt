/*
 * Optional lower and upper Money bounds for an exit order; either may be null.
 */
package com.blockchain.perps.domain.positions

import info.blockchain.balance.Money

data class ExitOrderLimit(val min: Money?, val max: Money?)

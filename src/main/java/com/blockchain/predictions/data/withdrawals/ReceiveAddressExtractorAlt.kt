/*
 * Same as ReceiveAddressExtractor: invoking it yields the given ReceiveAddress's address property.
 */
package com.blockchain.predictions.data.withdrawals

import com.blockchain.coincore.ReceiveAddress

internal class ReceiveAddressExtractorAlt {
    suspend operator fun invoke(address: ReceiveAddress) = address.address
}

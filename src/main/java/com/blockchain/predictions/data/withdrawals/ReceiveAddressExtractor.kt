/*
 * Callable wrapper that returns the address property of a given ReceiveAddress.
 */
package com.blockchain.predictions.data.withdrawals

import com.blockchain.coincore.ReceiveAddress

internal class ReceiveAddressExtractor {
    suspend operator fun invoke(address: ReceiveAddress) = address.address
}

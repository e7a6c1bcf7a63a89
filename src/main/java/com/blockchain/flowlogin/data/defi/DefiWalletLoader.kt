package com.blockchain.flowlogin.data.defi

import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.flowlogin.domain.DefiLoader
import com.blockchain.outcome.Outcome

/**
 * Loads what the app keeps of the user's DeFi wallets once one is open: the wallet must be open
 * (its payload initialised), and the list of the user's DeFi wallets is read afresh next time.
 */
class DefiWalletLoader(
    private val payloadDataManager: PayloadDataManager,
    private val walletStore: DefiWalletStore
) : DefiLoader {

    override suspend fun load(): Outcome<Exception, Unit> {
        if (!payloadDataManager.initialised) {
            return Outcome.Failure(IllegalStateException("The DeFi wallet is not open"))
        }
        walletStore.markAsStale()
        return Outcome.Success(Unit)
    }
}

package piuk.blockchain.android.savings

import com.blockchain.api.payments.WithdrawRequestBody
import com.blockchain.api.payments.WithdrawalsApi
import com.blockchain.api.savings.CustodialTransferRequestDto
import com.blockchain.api.savings.SavingsApi
import com.blockchain.domain.product.Product
import com.blockchain.nabu.datamanagers.CustodialWalletManager
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Money
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.rx3.rxCompletable

/**
 * [CustodialWalletManager] over the backend's custodial transfers (trading is SIMPLEBUY there) and
 * its withdrawals.
 */
class SavingsCustodialWalletManager(
    private val api: SavingsApi,
    private val withdrawalsApi: WithdrawalsApi,
) : CustodialWalletManager {
    override fun executeEarnTransfer(amount: Money, origin: Product, destination: Product): Completable =
        rxCompletable {
            val request = CustodialTransferRequestDto(
                currency = amount.currency.networkTicker,
                amount = amount.toBigInteger().toString(),
                origin = origin.backendName(),
                destination = destination.backendName(),
            )
            when (val outcome = api.transfer(request)) {
                is Outcome.Success -> Unit
                is Outcome.Failure -> throw outcome.failure
            }
        }

    override suspend fun createCryptoWithdrawal(amount: Money, address: String, network: CoinNetwork): Outcome<Exception, String> =
        withdrawalsApi.withdraw(
            WithdrawRequestBody(
                beneficiary = address,
                currency = amount.currency.networkTicker,
                amount = amount.toBigInteger().toString(),
                network = network.networkTicker,
            )
        ).map { it.id }

    private fun Product.backendName(): String = when (this) {
        Product.BUY -> "SIMPLEBUY"
        Product.SAVINGS -> "SAVINGS"
    }
}

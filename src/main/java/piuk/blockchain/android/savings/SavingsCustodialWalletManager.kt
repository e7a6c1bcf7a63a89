package piuk.blockchain.android.savings

import com.blockchain.api.savings.CustodialTransferRequestDto
import com.blockchain.api.savings.SavingsApi
import com.blockchain.domain.product.Product
import com.blockchain.nabu.datamanagers.CustodialWalletManager
import com.blockchain.outcome.Outcome
import info.blockchain.balance.Money
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.rx3.rxCompletable

/** [CustodialWalletManager] over the backend's custodial transfers (trading is SIMPLEBUY there). */
class SavingsCustodialWalletManager(private val api: SavingsApi) : CustodialWalletManager {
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

    private fun Product.backendName(): String = when (this) {
        Product.BUY -> "SIMPLEBUY"
        Product.SAVINGS -> "SAVINGS"
    }
}

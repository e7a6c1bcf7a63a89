package unnamed

import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.data.DataResource
import com.blockchain.domaincomponents.dex.DexUiError
import com.blockchain.markets.presentation.deposit.CurrencyInputState
import com.blockchain.perps.presentation.deposit.defi.ActionButtonState
import com.blockchain.perps.presentation.deposit.defi.DepositAmount
import com.raltarex.domain.DexTxError
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money

/*
 * The model, view state and intents of the markets DeFi deposit's amount step
 * (com.blockchain.markets.presentation.deposit.DefiDepositEnterAmountViewModel), written from it.
 */

/** The token a DEX deposit spends: the source account's asset. */
data class DexCurrency(val currency: AssetInfo)

/** The account a deposit spends from: its [token], its [balance] and the part of it that can be spent now. */
data class DepositSource(
    val account: SingleAccount,
    val token: DexCurrency,
    val balance: Money,
    val actionable: Money?,
)

/** The swap's settings: slippage (NaN: the DEX's own) and whether validation is skipped or the whole balance is sent. */
data class TransactionSettings(
    val slippage: Double,
    val skipValidation: Boolean,
    val sendMax: Boolean,
)

/** A quote's network fee. */
class DepositFee(private val amount: Money) {
    fun amount(): Money = amount
}

/** The DEX's price of the typed amount; [allowanceSpender] is set when the token needs an approval first. */
data class DepositQuote(
    val outputAmount: Money,
    val networkFee: DepositFee?,
    val priceImpact: Double,
    val allowanceSpender: String?,
    val isOutdated: Boolean,
)

/** The deposit as it is typed, priced and checked. */
data class DepositTransaction(
    private val source: DepositSource,
    val amount: Money?,
    val quote: DepositQuote?,
    val errors: List<DexTxError>,
) {
    fun source(): DepositSource = source
}

/** What the deposit is busy with. */
sealed interface DepositFlow
data object DepositFlowIdle : DepositFlow
data object DepositFlowExecuting : DepositFlow
data object DepositFlowApproving : DepositFlow
data class DepositFlowAwaitingAllowance(val asset: DexCurrency, val txId: String) : DepositFlow

data class DefiDepositModelState(
    val amount: DepositAmount,
    val selectedInput: InputCurrency = InputCurrency.Currency1,
    val input: String = "",
    val sourceState: DataResource<DepositSource> = DataResource.Loading,
    val transaction: DepositTransaction? = null,
    val exchangeRate: ExchangeRate? = null,
    val feeExchangeRate: ExchangeRate? = null,
    val flowState: DepositFlow = DepositFlowIdle,
) : ModelState {
    /** The currency being typed: fiat for Currency1 (crypto while no rate gives a fiat side), crypto for Currency2. */
    fun inputCurrency(): Currency = when (selectedInput) {
        InputCurrency.Currency1 -> amount.fiatAmount?.currency ?: amount.cryptoAmount.currency
        InputCurrency.Currency2 -> amount.cryptoAmount.currency
    }
}

/** The source's balance in its token and in [fiatCurrency]. */
data class SourceBalanceInfo(
    val token: DexCurrency,
    val fiatCurrency: FiatCurrency,
    val balance: Money,
    val fiatBalance: Money?,
)

data class DefiDepositViewState(
    val amountState: CurrencyInputState,
    val outputAmount: Money?,
    val priceImpact: String,
    val sourceBalance: DataResource<Money>,
    val flowState: DepositFlow,
    val balanceInfo: SourceBalanceInfo?,
    val buttonState: ActionButtonState,
    val errors: List<DexUiError>,
) : ViewState

sealed interface DefiDepositIntent : Intent<DefiDepositModelState>
data class DepositAmountInput(val input: KeyboardButton) : DefiDepositIntent
data object FlipInputCurrency : DefiDepositIntent
data class LoadSourceAccount(val account: SingleAccount) : DefiDepositIntent
data class ChangeSourceAccount(val account: SingleAccount) : DefiDepositIntent
data object StartTransaction : DefiDepositIntent
data object RestartTransaction : DefiDepositIntent
data object RefreshSourceAccount : DefiDepositIntent
data class OpenExplorer(val currency: AssetInfo, val txHash: String) : DefiDepositIntent
data class AllowanceTransactionSent(val txId: String) : DefiDepositIntent
data object RequestTokenAllowance : DefiDepositIntent
data object ConfirmDeposit : DefiDepositIntent
data object OpenSourceAccount : DefiDepositIntent
data object TokenAllowanceSucceeded : DefiDepositIntent

package com.blockchain.lending.presentation.collateral.remove.enteramount

import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import info.blockchain.balance.CryptoValue
import kotlinx.coroutines.launch
import unnamed.AmountChangedIntent
import unnamed.AmountInputIntent
import unnamed.AmountMode
import unnamed.ButtonAvailability
import unnamed.ButtonEnabledState
import unnamed.CollateralAmounts
import unnamed.CollateralService
import unnamed.ContinueIntent
import info.blockchain.balance.Currency
import unnamed.CurrencyMapper
import unnamed.EnterAmountIntent
import unnamed.EnterAmountOutput
import unnamed.EnterAmountState
import com.blockchain.enviroment.EnvironmentConfig
import com.blockchain.enviroment.Environment
import unnamed.ErrorLogger
import unnamed.ErrorMessage
import unnamed.Failure
import unnamed.InputFormatChecker
import unnamed.LendingPriceService
import unnamed.Loading
import unnamed.MaxAmountIntent
import unnamed.ResourceHolder
import unnamed.Success
import unnamed.TransactionState
import com.blockchain.data.dataOrNull
import com.blockchain.commonarch.presentation.mviv2.ViewArgs
import androidx.lifecycle.viewModelScope

/**
 * The chosen amount lives in TransactionState. This state holds only the input text, the mode, the
 * rate, the balance and the max flag.
 */
class RemoveCollateralEnterAmountViewModel(
    private val environmentConfig: EnvironmentConfig,
    val transaction: TransactionState,
    private val logger: ErrorLogger,
    val collateralService: CollateralService,
    val lendingPriceService: LendingPriceService,
    private val inputFormatChecker: InputFormatChecker
) : MviViewModel<EnterAmountIntent, EnterAmountOutput, EnterAmountState, Nothing, ViewArgs>(
    EnterAmountState(
        isMaxSelected = false,
        balance = Loading,
        inputAmount = "",
        exchangeRate = null,
        mode = AmountMode.Currency2
    )
) {
    init {
        viewModelScope.launch {
            // Collects for the life of viewModelScope. Until the first rate arrives, exchangeRate
            // stays null and ContinueIntent is ignored.
            lendingPriceService.exchangeRates(currency).collect { rate ->
                updateState {
                    copy(
                        exchangeRate = rate
                    )
                }
            }
        }

        viewModelScope.launch {
            collateralService.collateralBalance(currency).collect { balance ->
                updateState {
                    copy(
                        balance = balance
                    )
                }
            }
        }
    }

    /**
     * This is a getter with no backing field, so init can read it before this declaration. It
     * always follows the transaction's collateral currency.
     */
    val currency: Currency
        get() = transaction.collateral().amount.currency

    override fun viewCreated(args: ViewArgs) {}

    private fun selectMax() {
        val amountToWithdraw: CryptoValue = when {
            // With max selected, the full collateral amount is withdrawn. Otherwise maxAllowed
            // from the balance is used. If the balance is still loading or has failed, the intent
            // does nothing.
            modelState.isMaxSelected -> {
                transaction.collateral().amount
            }
            else -> {
                modelState.balance.dataOrNull()?.maxAllowed ?: return
            }
        }

        updateState {
            copy(
                inputAmount = CollateralAmounts.formattedInput(amountToWithdraw, exchangeRate, mode)
            )
        }
        // The shown text and the transaction amount are both set from the same value.
        transaction.updateAmount(amountToWithdraw)
    }

    override suspend fun handleIntent(
        modelState: EnterAmountState,
        intent: EnterAmountIntent
    ) {
        when (intent) {
            is AmountChangedIntent -> {
                updateState {
                    copy(
                        isMaxSelected = intent.amount
                    )
                }
                // The flag is copied into the transaction so that reduce and the transaction agree
                // on it.
                transaction.isMaxSelected = intent.amount
            }
            MaxAmountIntent -> selectMax()
            is AmountInputIntent -> {
                CollateralAmounts.processInput(
                    inputFormatChecker = inputFormatChecker,
                    amount = intent.amount,
                    inputAmount = modelState.inputAmount,
                    currency = currency,
                    price = modelState.exchangeRate,
                    mode = modelState.mode,
                    onAmountChanged = { amount ->
                        transaction.updateAmount(amount)
                    }
                )
            }
            ContinueIntent -> {
                // Without a rate the input can't be converted to the other mode, so the intent is
                // dropped.
                val rate = modelState.exchangeRate ?: return
                val newMode = CurrencyMapper.toAmountMode(modelState.mode)
                updateState {
                    copy(
                        inputAmount = CollateralAmounts.switchedModeInput(transaction.amount(), rate, newMode),
                        mode = newMode
                    )
                }
            }
        }
    }

    override fun onCleared() {
        ResourceHolder.ioScope().close()
    }

    override fun EnterAmountState.reduce(): EnterAmountOutput {
        val availableBalance = CollateralAmounts.availableBalance(
            currency = currency,
            transactionAmount = transaction.amount(),
            inputAmount = inputAmount,
            exchangeRate = exchangeRate,
            mode = mode
        )

        // Same as balance, except that with max selected maxAllowed becomes the full collateral
        // amount.
        val newBalance = when (balance) {
            Loading -> {
                Loading
            }
            is Failure -> {
                Failure(balance.exception)
            }
            is Success -> {
                Success(
                    balance.amount.copy(
                        maxAllowed = when {
                            isMaxSelected -> {
                                transaction.collateral().amount
                            }
                            else -> {
                                balance.amount.maxAllowed
                            }
                        }
                    )
                )
            }
        }

        val maxAllowed = when {
            isMaxSelected -> {
                Success(transaction.collateral().amount)
            }
            else -> {
                when (balance) {
                    Loading -> {
                        Loading
                    }
                    is Failure -> {
                        Failure(balance.exception)
                    }
                    is Success -> {
                        Success(balance.amount.maxAllowed)
                    }
                }
            }
        }

        // Only maxAllowed and the transaction amount go into this check. The other inputs are
        // passed as null.
        val error = CollateralAmounts.validateAmount(
            maxAllowed = maxAllowed,
            availableBalance = null,
            selectedRate = null,
            transactionAmount = transaction.amount()
        )

        // A validation error takes priority over the zero check. A zero amount with no error just
        // disables the button.
        val actionState = when {
            error != null -> ErrorMessage(error)
            transaction.amount().isZero -> ButtonEnabledState(
                enabled = ButtonAvailability.Disabled
            )
            else -> ButtonEnabledState(enabled = ButtonAvailability.Enabled)
        }

        return EnterAmountOutput(
            showSandbox = environmentConfig.environment == Environment.STAGING,
            balance = newBalance,
            availableBalance = availableBalance,
            transactionAmount = transaction.collateral().amount,
            actionState = actionState
        )
    }
}

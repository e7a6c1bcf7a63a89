/*
 * Loads the deposit methods once when the view model is created and turns the model state into a
 * view state that keeps only Available and Disabled methods, in a fixed order. Deposit clicks
 * arrive as intents and become navigation events. Each click passes through a KYC gate that either
 * redirects to KYC or emits the deposit event.
 */
package com.blockchain.predictions.presentation.deposit

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.core.kyc.domain.KycService
import com.blockchain.data.DataResource
import com.blockchain.outcome.getOrDefault
import com.blockchain.predictions.domain.transaction.Availability
import com.blockchain.predictions.domain.transaction.DepositMethodAvailability
import com.blockchain.predictions.domain.transaction.DepositMethodsService
import kotlinx.coroutines.launch

class DepositFundsViewModel(
    private val depositMethodsService: DepositMethodsService,
    private val kycService: KycService,
) : MviViewModel<
    DepositFundsIntent,
    DepositFundsViewState,
    DepositFundsModelState,
    DepositFundsNavEvent,
    ModelConfigArgs.NoArgs>(
    DepositFundsModelState(),
) {
    /**
     * The fetch starts at construction, so the list is requested once per view model instance, and
     * the state stays Loading until it returns.
     */
    init {
        viewModelScope.launch {
            val methods = depositMethodsService.availableDepositMethods()
            updateState { it.copy(depositMethods = DataResource.Data(methods)) }
        }
    }
    override fun reduce(modelState: DepositFundsModelState): DepositFundsViewState =
        DepositFundsViewState(
            depositMethods = when (val methods = modelState.depositMethods) {
                // Loading and Error keep their kind. Only Data is filtered and sorted.
                DataResource.Loading -> DataResource.Loading
                is DataResource.Error -> DataResource.Error(methods.error)
                is DataResource.Data -> DataResource.Data(
                    methods.data
                        .filter { it.availability is Availability.Available || it.availability is Availability.Disabled }
                        .sortedWith(
                            compareBy<DepositMethodAvailability> {
                                // Ranks Available before Disabled, and ties are broken by the
                                // method's enum ordinal. For example, a Disabled method with
                                // ordinal 0 sorts after an Available method with ordinal 3.
                                when (it.availability) {
                                    is Availability.Available -> 0
                                    is Availability.Disabled -> 1
                                    is Availability.Unavailable -> 2
                                }
                            }.thenBy { it.method.ordinal },
                        ),
                )
            },
        )

    override suspend fun handleIntent(modelState: DepositFundsModelState, intent: DepositFundsIntent) {
        when (intent) {
            is DepositFundsIntent.TradingDepositClicked -> gateOnKyc(
                // QR deposits skip the KYC gate
                when (intent.origin) {
                    TradingDepositOrigin.TradingAccount -> true
                    TradingDepositOrigin.Qr -> false
                },
            ) {
                DepositFundsNavEvent.StartTradingDeposit(intent.origin)
            }
            is DepositFundsIntent.BcPayDepositClicked -> gateOnKyc(requiresKyc = true) {
                // BcPay deposits always require completed KYC, whatever the payment method type.
                DepositFundsNavEvent.StartBcPayDeposit(intent.paymentMethodType)
            }
        }
    }

    /**
     * Emits exactly one navigation event. It is StartKyc when KYC is required but not confirmed,
     * and otherwise the event that onAllowed builds, which is only invoked on that path.
     */
    private suspend fun gateOnKyc(requiresKyc: Boolean, onAllowed: () -> DepositFundsNavEvent) {
        // KYC status is queried only when required, because && short-circuits. A failed lookup
        // defaults to false, so an error sends the user to KYC rather than into the deposit.
        if (requiresKyc && !kycService.isKycCompleted().getOrDefault(false)) {
            navigate(DepositFundsNavEvent.StartKyc)
        } else {
            navigate(onAllowed())
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}
}

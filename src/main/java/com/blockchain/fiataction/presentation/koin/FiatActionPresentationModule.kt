package com.blockchain.fiataction.presentation.koin

import com.blockchain.fiataction.FiatAction
import com.blockchain.fiataction.presentation.common.FiatActionConfigMediator
import com.blockchain.fiataction.presentation.deposit.checkout.FiatDepositCheckoutViewModel
import com.blockchain.fiataction.presentation.enteramount.FiatActionEnterAmountViewModel
import com.blockchain.fiataction.presentation.status.FiatActionStatusViewModel
import com.blockchain.koin.payloadScopeQualifier
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The fiat deposit and withdraw screens' view models, in the signed-in wallet's scope. */
val fiatActionPresentationModule = module {
    scope(payloadScopeQualifier) {
        scoped { FiatActionConfigMediator() }

        viewModel { (action: FiatAction, currencyTicker: String?, linkedBankId: String?) ->
            FiatActionEnterAmountViewModel(
                action = action,
                currencyTicker = currencyTicker,
                linkedBankId = linkedBankId,
                paymentMethodService = get(),
                configMediator = get(),
            )
        }

        viewModel {
            FiatDepositCheckoutViewModel(
                configMediator = get(),
                bankService = get(),
                logger = get(),
            )
        }

        viewModel {
            FiatActionStatusViewModel(
                configMediator = get(),
                paymentMethodActionService = get(),
                notificationTransmitter = get(),
            )
        }
    }
}

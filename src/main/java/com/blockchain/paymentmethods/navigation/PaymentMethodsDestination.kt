package com.blockchain.paymentmethods.navigation

import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.transactions.receive.navigation.ReceiveDestination
import kotlinx.serialization.Serializable

/** The screens and sheets of [paymentMethodsGraph]; each argument is a segment of the route. */
enum class PaymentMethodsDestination(override val route: String) : ComposeNavigationDestination {
    SelectPaymentMethod(
        "PAYMENT_METHODS_SELECT/{ARG_PAYMENT_METHODS_REQUEST_TYPE}/{paymentMethodsFeature}/{paymentMethodsOption}" +
            "?selectedPaymentMethodId={selectedPaymentMethodId}"
    ),
    SelectSettlement("PAYMENT_METHODS_SELECT_SETTLEMENT/{selectedPaymentMethodId}/{paymentMethodsFeature}"),
    LinkPhoneNumber("PAYMENT_METHODS_LINK_PHONE_NUMBER/{ARG_CURRENCY}"),
    SelectMobileNetwork("PAYMENT_METHODS_SELECT_MOBILE_NETWORK/{ARG_NETWORKS}"),

    // The picker's receive step is the receive graph's account list, registered by the same host.
    ReceiveAccounts(ReceiveDestination.Accounts.route),
}

/** The request type of the picker as it travels in its route. */
@Serializable
sealed interface PaymentMethodsRequestTypeArg {
    @Serializable
    data object AllTradingCurrencies : PaymentMethodsRequestTypeArg

    @Serializable
    data class Currency(val networkTicker: String?) : PaymentMethodsRequestTypeArg
}

/*
 * Starts a deposit by fetching a destination from the service and then navigating to the
 * amount-entry screen, passing that destination and the payment method as navigation arguments.
 */
package com.blockchain.predictions.presentation

import androidx.navigation.NavHostController
import com.blockchain.bcpay.domain.destination.BcPayDestinationDto
import com.blockchain.bcpay.domain.destination.toDto
import com.blockchain.bcpay.domain.navigation.BcPayDestination as BcPayNavigationDestination
import com.blockchain.bcpay.domain.navigation.bcPayEventsLabel
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.navigation.NavArgument
import com.blockchain.outcome.getOrNull
import com.blockchain.predictions.presentation.deposit.bcpay.PredictionsBcPayDestinationService
import kotlinx.serialization.json.Json

suspend fun startBcPayDeposit(
    destinationService: PredictionsBcPayDestinationService,
    navController: NavHostController,
    paymentMethodType: PaymentMethodType
) {
    // When the destination lookup fails, getOrNull yields null and the function returns without
    // navigating, leaving the user on the current screen.
    val destination = destinationService.destination().getOrNull() ?: return
    // Every argument is a string: the destination goes as its DTO encoded to JSON with the DTO's
    // serializer, and the payment method type as its enum name, so the receiving screen must
    // decode both the same way.
    navController.navigateTo(
        BcPayNavigationDestination.DepositEnterAmount,
        listOf(
            NavArgument(
                "BcPayNavFromArg",
                bcPayEventsLabel(paymentMethodType),
            ),
            NavArgument("BcPayProductArg", "PREDICTIONS"),
            NavArgument(
                "BcPayDestinationArg",
                Json.encodeToString(BcPayDestinationDto.serializer(), destination.toDto()),
            ),
            NavArgument("BcPayPaymentMethodTypeArg", paymentMethodType.name),
        ),
    )
}

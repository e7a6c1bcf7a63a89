/*
 * Shows a picker of linked payment methods for centralized trading, covering all trading
 * currencies, and passes the id of the tapped fiat method to the caller. In inspection mode it
 * draws a warning text instead of the picker. For each option, it builds a select-only label from
 * the option's method types: bank types and card types each map to one shared label, and
 * duplicates are merged.
 */
package com.blockchain.centralizedtrading.source.linkedmethods

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.domain.paymentmethods.PaymentMethodsRequestType
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.domain.paymentmethods.model.PaymentMethodsFeature
import com.blockchain.paymentmethods.common.SelectPaymentMethodOption
import com.blockchain.paymentmethods.selectmethod.composable.PaymentMethodTypesForOption
import com.blockchain.paymentmethods.selectmethod.composable.SelectPaymentMethod
import com.blockchain.stringResources.R

@Composable
fun CentralizedTradingLinkedPaymentMethods(
    paymentMethodSelected: (id: String) -> Unit
) {
    // Labels are read here in composable scope because the flowTypeOptions lambda is not
    // composable. They also act as keys for remember, so the lambda is rebuilt only when a label
    // changes.
    val subscriptionLabel = stringResource(R.string.bank_transfer)
    val cardLabel = stringResource(R.string.card)
    if (LocalInspectionMode.current) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            Text(text = "\u26A0\uFE0F Cannot preview LinkedPaymentMethods", style = AppTheme.typography.body3, color = AppTheme.colors.title)
        }
    } else {
        // The navigation controller comes from the composition local, so this call needs a
        // provider above it.
        SelectPaymentMethod(
            navController = LocalNavControllerProvider.current,
            requestType = PaymentMethodsRequestType.AllTradingCurrencies,
            contentPadding = PaddingValues(),
            flowTypeOptions = remember(subscriptionLabel, cardLabel) {
                { option: PaymentMethodTypesForOption ->
                    val (paymentMethodTypes) = option
                    // For example, types [BANK_ACCOUNT, GOOGLE_PAY, PAYMENT_CARD] map to [bank,
                    // card, card]. After distinct, these join into "bank & card".
                    SelectPaymentMethodOption.SelectOnly(
                        paymentMethodTypes.mapNotNull { x ->
                            when (x) {
                                PaymentMethodType.BANK_TRANSFER, PaymentMethodType.BANK_ACCOUNT ->
                                    subscriptionLabel
                                // FUNDS types add nothing to the label, because mapNotNull drops
                                // the null.
                                PaymentMethodType.FUNDS ->
                                    null
                                PaymentMethodType.GOOGLE_PAY, PaymentMethodType.PAYMENT_CARD ->
                                    cardLabel
                                // An UNKNOWN type throws IllegalStateException while the option
                                // label is being built.
                                PaymentMethodType.UNKNOWN -> error("unsupported type $x")
                            }
                        }.distinct().joinToString(" & ")
                    )
                }
            },
            filters = null,
            feature = PaymentMethodsFeature.CentralizedTrading,
            linkNewCardClicked = {},
            fiatPaymentMethodClicked = { _, id -> paymentMethodSelected(id) },
            pagerStateLocked = { _, _ -> }
        )
    }
}

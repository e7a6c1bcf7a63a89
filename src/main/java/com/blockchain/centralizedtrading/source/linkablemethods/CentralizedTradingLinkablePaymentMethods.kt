/*
 * Shows the payment methods a user can link for centralized trading and hands the chosen method's
 * id back to the caller. Outside inspection mode it delegates everything to SelectPaymentMethod,
 * passing it the current navigation controller, request and feature values, and a set of
 * callbacks. Inside inspection mode it renders only a warning line instead.
 */
package com.blockchain.centralizedtrading.source.linkablemethods

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.chrome.navigation.LocalBlockchainFeatureNavigation
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.domain.paymentmethods.PaymentMethodsRequestType
import com.blockchain.domain.paymentmethods.model.PaymentMethodsFeature
import com.blockchain.paymentmethods.common.SelectPaymentMethodOption
import com.blockchain.paymentmethods.selectmethod.composable.SelectPaymentMethod
import com.blockchain.stringResources.R

@Composable
fun CentralizedTradingLinkablePaymentMethods(
    paymentMethodSelected: (String) -> Unit,
) {
    val context = LocalContext.current
    // Captured here so the callback passed to SelectPaymentMethod can call startReceive later.
    val navigation = LocalBlockchainFeatureNavigation.current
    // Resolved at composable scope so the option-building lambda captures a plain String.
    val addNewTitle = stringResource(R.string.add_new_payment_method)

    if (!LocalInspectionMode.current) {
        // Arguments are positional, so their order must match SelectPaymentMethod's parameters.
        // The last lambda drops its first argument and forwards only the id.
        SelectPaymentMethod(
            LocalNavControllerProvider.current,
            PaymentMethodsRequestType.AllTradingCurrencies,
            PaddingValues(),
            { SelectPaymentMethodOption.AddOnly(addNewTitle) },
            null,
            PaymentMethodsFeature.CentralizedTrading,
            { navigation.startReceive() },
            { _, _ -> },
            { _, id -> paymentMethodSelected(id) },
        )
    } else {
        // Inspection mode (previews) has no navigation controller to drive the real content
        Column(modifier = Modifier.fillMaxWidth()) {
            // Full width with no padding, using the theme's body3 style and title colour.
            Text(
                text = "\u26a0\ufe0f Cannot preview LinkablePaymentMethods",
                style = AppTheme.typography.body3,
                color = AppTheme.colors.title,
            )
        }
    }
}

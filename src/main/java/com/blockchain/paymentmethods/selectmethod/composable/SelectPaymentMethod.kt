package com.blockchain.paymentmethods.selectmethod.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.blockchain.componentlib.icons.Card
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Plus
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.domain.paymentmethods.PaymentMethodService
import com.blockchain.domain.paymentmethods.PaymentMethodsRequestType
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.domain.paymentmethods.model.PaymentMethodsFeature
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.getOrNull
import com.blockchain.paymentmethods.common.SelectPaymentMethodOption
import com.blockchain.settings.paymentmethods.LinkedPaymentMethodsService

/** The payment method types a section of the picker shows, for its caller to title it. */
data class PaymentMethodTypesForOption(
    val paymentMethodTypes: List<PaymentMethodType>,
)

/**
 * The payment-method picker in its smallest form: the user's linked cards and methods other than cash,
 * titled as [flowTypeOptions] says for their types; a tap hands on the method's type and id, and an
 * "add" option ends in [linkNewCardClicked]. Filters and the pager of linkable methods are not in
 * it yet.
 */
@Composable
fun SelectPaymentMethod(
    navController: NavHostController,
    requestType: PaymentMethodsRequestType,
    contentPadding: PaddingValues,
    flowTypeOptions: (PaymentMethodTypesForOption) -> SelectPaymentMethodOption,
    filters: List<PaymentMethodType>?,
    feature: PaymentMethodsFeature,
    linkNewCardClicked: () -> Unit,
    pagerStateLocked: (Int, Boolean) -> Unit,
    fiatPaymentMethodClicked: (PaymentMethodType, String) -> Unit,
) {
    val methods by produceState<List<PaymentMethod>>(emptyList(), requestType, feature) {
        val eligible = payloadScope.get<PaymentMethodService>().linkedPaymentMethods(requestType, feature).getOrNull()
            .orEmpty()
        // the linked cards of a currency that has an eligible card method
        val cards = payloadScope.get<LinkedPaymentMethodsService>().linkedCardsAndBanks().getOrNull().orEmpty()
            .filterIsInstance<PaymentMethod.Card>()
            .filter { card -> eligible.any { it.currency == card.currency } }
        value = (cards + eligible)
            .filter { it.type != PaymentMethodType.FUNDS && (filters == null || it.type in filters) }
    }
    val option = flowTypeOptions(PaymentMethodTypesForOption(methods.map { it.type }.distinct()))
    Column(modifier = Modifier.padding(contentPadding)) {
        when (option) {
            is SelectPaymentMethodOption.AddOnly -> DefaultTableRow(
                primaryText = option.linkableTitle.orEmpty(),
                startImageResource = Icons.Plus,
                onClick = linkNewCardClicked
            )
            is SelectPaymentMethodOption.SelectOnly,
            is SelectPaymentMethodOption.SelectAndAdd -> {
                (option as? SelectPaymentMethodOption.SelectOnly)?.linkedTitle?.takeIf { methods.isNotEmpty() }?.let {
                    Text(text = it, style = AppTheme.typography.paragraph2, color = AppTheme.colors.body)
                }
                methods.forEach { method ->
                    DefaultTableRow(
                        primaryText = method.title(),
                        secondaryText = method.limits.max.takeIf { it.isPositive }?.toStringWithSymbol(),
                        startImageResource = Icons.Card,
                        onClick = { fiatPaymentMethodClicked(method.type, method.id) }
                    )
                }
            }
        }
    }
}

private fun PaymentMethod.title(): String = when (this) {
    is PaymentMethod.Card -> "${uiLabel()} •••• $endDigits"
    else -> "${type.name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }} (${currency.networkTicker})"
}

package com.blockchain.paymentmethods.selectsettlement.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodSettlement
import com.blockchain.domain.paymentmethods.model.PaymentMethodsFeature
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.getOrNull
import com.blockchain.settings.paymentmethods.LinkedPaymentMethodsService
import com.blockchain.stringResources.R
import java.time.Period

/**
 * How the linked method [paymentMethodId] may settle for [feature] (its capability's settlements:
 * deposit, withdrawal, or the brokerage's for a buy); the one tapped goes to [onSettled].
 */
@Composable
fun SelectSettlement(
    paymentMethodId: String,
    feature: PaymentMethodsFeature,
    onSettled: (PaymentMethodSettlement) -> Unit,
    onBack: () -> Unit,
) {
    val settlements by produceState(emptyList<PaymentMethodSettlement>(), paymentMethodId, feature) {
        val capabilities = when (val method = payloadScope.get<LinkedPaymentMethodsService>().linkedCardsAndBanks()
            .getOrNull().orEmpty().firstOrNull { it.id == paymentMethodId }) {
            is PaymentMethod.Bank -> method.capabilities
            is PaymentMethod.Card -> method.capabilities
            else -> null
        }
        value = when (feature) {
            PaymentMethodsFeature.Deposit -> capabilities?.deposit
            PaymentMethodsFeature.Withdraw -> capabilities?.withdrawal
            PaymentMethodsFeature.Buy, PaymentMethodsFeature.CentralizedTrading -> capabilities?.brokerage
        }?.settlements.orEmpty()
    }
    Column {
        SheetHeader(title = stringResource(R.string.select_settlement), onClosePress = onBack)
        settlements.forEach { settlement ->
            DefaultTableRow(
                primaryText = when (settlement) {
                    PaymentMethodSettlement.Instant -> stringResource(R.string.payment_method_settlement_instant)
                    is PaymentMethodSettlement.Regular ->
                        stringResource(R.string.payment_method_settlement_days, Period.parse(settlement.period).days)
                },
                onClick = { onSettled(settlement) },
            )
        }
    }
}

package com.blockchain.domaincomponents.recurringbuy.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.api.recurringbuy.RecurringBuyApi
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.chrome.setResult
import com.blockchain.componentlib.icons.Check
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.core.recurringbuy.domain.model.RecurringBuyFrequency
import com.blockchain.domaincomponents.recurringbuy.name
import com.blockchain.outcome.getOrNull
import com.blockchain.stringResources.R
import org.koin.compose.koinInject

/** The key a chosen frequency is handed back under, to the screen that opened the sheet. */
const val UPDATED_RECURRING_BUY_FREQUENCY = "UPDATED_RECURRING_BUY_FREQUENCY"

/**
 * The recurring-buy frequencies the schedule offers, each with the date its next buy would run; a
 * tap hands the frequency back to the screen that opened the sheet.
 */
@Composable
fun RecurringBuyFrequencies(
    paymentMethodId: String?,
    isAddingPaymentMethod: Boolean,
    rbFrequency: RecurringBuyFrequency?,
    onNavigateBack: () -> Unit,
) {
    val navController = LocalNavControllerProvider.current
    val api: RecurringBuyApi = koinInject()
    val frequencies by produceState<List<Pair<RecurringBuyFrequency, String>>>(emptyList()) {
        value = api.nextPayments().getOrNull()?.nextPayments.orEmpty()
            .mapNotNull { config ->
                RecurringBuyFrequency.values().firstOrNull { it.name == config.period }?.let { it to config.nextPayment }
            }
    }
    Column(modifier = Modifier.fillMaxWidth().background(AppTheme.colors.background)) {
        SheetHeader(title = stringResource(R.string.recurring_buy_frequency), onClosePress = onNavigateBack)
        Column(modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)) {
            frequencies.forEach { (frequency, nextPayment) ->
                DefaultTableRow(
                    primaryText = frequency.name(),
                    secondaryText = stringResource(R.string.recurring_buy_next, nextPayment),
                    endImageResource = Icons.Check.takeIf { frequency == rbFrequency },
                    testTag = "RB_${frequency.name}",
                    onClick = {
                        navController.setResult(UPDATED_RECURRING_BUY_FREQUENCY, frequency)
                        onNavigateBack()
                    }
                )
            }
        }
    }
}

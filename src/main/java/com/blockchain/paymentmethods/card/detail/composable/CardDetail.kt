package com.blockchain.paymentmethods.card.detail.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.MinimalErrorButton
import com.blockchain.componentlib.sheets.SheetFlatHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.settings.paymentmethods.LinkedPaymentMethodsService
import com.blockchain.stringResources.R
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * A linked card: its label, last digits and expiry, and its removal. Once removed, [onCardRemoved]
 * runs and the sheet closes; a failed removal is shown in the sheet.
 */
@Composable
fun CardDetail(cardId: String, onCardRemoved: () -> Unit?, closeOnClick: () -> Unit) {
    val service: LinkedPaymentMethodsService = koinInject()
    val scope = rememberCoroutineScope()
    var card by remember { mutableStateOf<PaymentMethod.Card?>(null) }
    var isRemoving by remember { mutableStateOf(false) }
    var failed by remember { mutableStateOf(false) }
    LaunchedEffect(cardId) {
        card = service.linkedCardsAndBanks().getOrNull()?.filterIsInstance<PaymentMethod.Card>()?.firstOrNull { it.cardId == cardId }
    }
    Column(
        modifier = Modifier.fillMaxWidth().padding(bottom = AppTheme.dimensions.standardSpacing),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
    ) {
        SheetFlatHeader(title = card?.uiLabel().orEmpty(), onCloseClick = closeOnClick)
        card?.let {
            Column(modifier = Modifier.padding(horizontal = AppTheme.dimensions.standardSpacing)) {
                Text(text = "•••• ${it.endDigits}", style = AppTheme.typography.body2, color = AppTheme.colors.title)
                Text(
                    text = stringResource(R.string.settings_card_expires, SimpleDateFormat("MM/yy", Locale.US).format(it.expireDate)),
                    style = AppTheme.typography.caption1,
                    color = AppTheme.colors.body
                )
            }
        }
        if (failed) {
            Text(
                modifier = Modifier.padding(horizontal = AppTheme.dimensions.standardSpacing),
                text = stringResource(R.string.settings_remove_failed),
                style = AppTheme.typography.caption1,
                color = AppTheme.colors.error
            )
        }
        MinimalErrorButton(
            modifier = Modifier.fillMaxWidth().padding(horizontal = AppTheme.dimensions.standardSpacing),
            text = stringResource(R.string.settings_remove_card),
            state = when {
                isRemoving -> ButtonState.Loading
                card == null -> ButtonState.Disabled
                else -> ButtonState.Enabled
            },
            onClick = {
                isRemoving = true
                failed = false
                // Back on the main thread after the call, to navigate (the harness's compositions go on
                // with a coroutine on the thread that resumed it).
                scope.launch(Dispatchers.Main) {
                    val result = service.removeCard(cardId)
                    isRemoving = false
                    if (result is Outcome.Success) {
                        onCardRemoved()
                        closeOnClick()
                    } else {
                        failed = true
                    }
                }
            }
        )
    }
}

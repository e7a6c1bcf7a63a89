package com.blockchain.lending.presentation.common

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.ScreenActionsContainer
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.data.DataResource
import com.blockchain.stringResources.R
import info.blockchain.balance.Money

/**
 * A lending step to confirm (a collateral withdrawal, a repayment): the amount, its rows, and the
 * button ([confirm]) that goes on to the status.
 */
@Composable
fun <T> LendingCheckout(
    amount: DataResource<Money>,
    items: List<T>,
    buttonState: ButtonState,
    @StringRes confirm: Int,
    onConfirm: () -> Unit,
    onBack: () -> Unit,
    onClose: () -> Unit,
    row: @Composable (T) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
    ) {
        NavigationBar(
            title = stringResource(R.string.common_confirm),
            onBackButtonClick = onBack,
            onCloseButtonClick = onClose
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(AppTheme.dimensions.smallSpacing)
        ) {
            CheckoutAmount(resource = amount)
            Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
            LazyColumn {
                roundedCornersItems(items = items) { item -> row(item) }
            }
        }
        ScreenActionsContainer {
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(confirm),
                state = buttonState,
                testTag = "CONFIRM",
                onClick = onConfirm
            )
        }
    }
}

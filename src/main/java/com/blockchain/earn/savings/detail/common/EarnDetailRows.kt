package com.blockchain.earn.savings.detail.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.basic.InfoSheetData
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Question
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.navigation.NavigationBarButton
import com.blockchain.componentlib.tablerow.KeyValueTableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.stringResources.R

/** A detail row: [title] with its [values] at the end, one under the other. */
@Composable
fun EarnDetailValuesRow(title: String, values: List<String>) {
    KeyValueTableRow(title = title, values = values)
}

/**
 * A detail row of an amount: [title] with the crypto amount over its fiat value, and an info sheet
 * when [infoSheetData] is given.
 */
@Composable
fun EarnDetailBalanceRow(
    title: String,
    fiatBalance: String?,
    cryptoBalance: String,
    icon: ImageResource? = null,
    infoSheetData: InfoSheetData? = null
) {
    if (infoSheetData != null) {
        KeyValueTableRow(key = title, value = listOfNotNull(cryptoBalance, fiatBalance).joinToString("\n"), infoSheetData = infoSheetData)
    } else {
        KeyValueTableRow(title = title, values = listOfNotNull(cryptoBalance, fiatBalance))
    }
}

/** The detail screens while the position loads. */
@Composable
fun EarnDetailLoading(onBack: () -> Unit, onSupport: () -> Unit) {
    EarnDetailFrame(onBack, onSupport) {
        ShimmerLoadingCard(modifier = Modifier.padding(AppTheme.dimensions.smallSpacing))
    }
}

/** The detail screens when the position could not be loaded. */
@Composable
fun EarnDetailError(onBack: () -> Unit, onSupport: () -> Unit) {
    EarnDetailFrame(onBack, onSupport) {
        CardAlertError(
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
            title = stringResource(R.string.common_error),
        )
    }
}

@Composable
private fun EarnDetailFrame(onBack: () -> Unit, onSupport: () -> Unit, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
    ) {
        NavigationBar(
            title = "",
            onCloseButtonClick = onBack,
            navigationBarButtons = listOf(NavigationBarButton.IconResource(Icons.Question, onSupport)),
        )
        content()
    }
}

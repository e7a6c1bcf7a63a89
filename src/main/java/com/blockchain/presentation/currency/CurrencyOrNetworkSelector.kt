package com.blockchain.presentation.currency

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icon.CustomStackedIcon
import com.blockchain.componentlib.icons.ChevronDown
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.toStackedIcon
import com.blockchain.image.LogoValue
import com.blockchain.stringResources.R

/** What a selector shows as chosen. */
sealed interface SelectorValue {
    /** A currency: its ticker, its network's name where it names one, and its logo. */
    data class CurrencySelector(val ticker: String, val networkName: String?, val logo: LogoValue) : SelectorValue
}

/**
 * The chosen currency (or, with none, [name] or "Select"), with a chevron; taps go to [onClick] where
 * [shouldUseOnClick].
 */
@Composable
fun CurrencyOrNetworkSelector(
    modifier: Modifier = Modifier,
    name: String?,
    shouldUseOnClick: Boolean,
    selection: SelectorValue?,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .clickable(enabled = shouldUseOnClick, onClick = onClick)
            .padding(AppTheme.dimensions.tinySpacing),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing, Alignment.End),
        verticalAlignment = Alignment.CenterVertically
    ) {
        when (selection) {
            is SelectorValue.CurrencySelector -> {
                CustomStackedIcon(icon = selection.logo.toStackedIcon())
                Text(text = selection.ticker, style = AppTheme.typography.body2, color = AppTheme.colors.title)
            }
            null -> Text(text = name ?: stringResource(R.string.common_select), style = AppTheme.typography.body2, color = AppTheme.colors.primary)
        }
        Image(Icons.ChevronDown)
    }
}

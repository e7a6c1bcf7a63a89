package com.blockchain.perps.presentation.details

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.stringResources.R

/**
 * The heading of a section of the market detail.
 */
@Composable
internal fun TitledHeading(label: String) {
    Text(
        modifier = Modifier.padding(vertical = AppTheme.dimensions.tinySpacing),
        text = label,
        style = AppTheme.typography.body2,
        color = AppTheme.colors.title,
    )
}

/**
 * What the market detail shows in place of its positions when the user holds none in the market.
 */
@Composable
internal fun NoOpenPositions() {
    Text(
        modifier = Modifier.padding(vertical = AppTheme.dimensions.tinySpacing),
        text = stringResource(R.string.perps_no_open_positions),
        style = AppTheme.typography.paragraph2,
        color = AppTheme.colors.body,
    )
}

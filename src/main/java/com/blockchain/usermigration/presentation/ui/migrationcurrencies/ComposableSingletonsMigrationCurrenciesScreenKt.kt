/*
 * Holds the composable lambdas for the migration currencies screen as fields of one object, so
 * each lambda is created once when the object is first used. They supply a small spacer, a
 * currency row and an arrow-down icon on a secondary background.
 */
package com.blockchain.usermigration.presentation.ui.migrationcurrencies

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.ArrowDown
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.withBackground
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme

internal object `ComposableSingletons$MigrationCurrenciesScreenKt` {

    /**
     * The LazyItemScope receiver lets this be used as a lazy list item, adding a gap of the
     * theme's small spacing.
     */
    internal val `lambda$_1675735841`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
    }

    /**
     * Takes a MigrationBalance per call, so every item is shown the same way, with selection
     * turned off.
     */
    internal val `lambda$1793750324`: @Composable (MigrationBalance) -> Unit = { item ->
        MigrationCurrency(isSelectable = false, migrationBalance = item)
    }

    // Arrow icon on a secondary background, sized to the standard spacing
    internal val `lambda$622161146`: @Composable () -> Unit = {
        Image(
            Icons.ArrowDown.withTint(
                AppColors.title
            ).withBackground(
                AppColors.backgroundSecondary,
                DpSize(
                    AppTheme.dimensions.standardSpacing,
                    AppTheme.dimensions.standardSpacing
                ),
                AppTheme.dimensions.standardSpacing
            )
        )
    }
}

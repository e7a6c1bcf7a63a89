/*
 * Holds three fixed composable lambdas with no parameters or state, so each is built once and
 * reused. One has no receiver and only shows AutoClose. One is a RowScope body for an auto-close
 * line. One is a LazyItemScope standard spacer item.
 */
package com.blockchain.perps.presentation.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.chevronRight
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.stringResources.R

@Suppress("ktlint:standard:property-naming")
object ComposableSingletonsPositionDetailsScreenKt {

    internal val lambda_559125836: @Composable (() -> Unit) = @Composable {
        AutoClose()
    }

    /**
     * Row layout: key text at the start, then a weight(1f) spacer that takes all free width,
     * pushing the off value and chevron to the row's end.
     */
    internal val lambda_370008221: @Composable (RowScope.() -> Unit) = @Composable {
        PositionDetailsKeyText(stringResource(R.string.auto_close))
        Spacer(Modifier.weight(1f))
        Text(
            text = stringResource(R.string.common_off),
            color = appColors.body,
            style = AppTheme.typography.paragraph3
        )
        SmallSpacer()
        Image(Icons.chevronRight.withTint(appColors.muted))
    }

    internal val lambda874540230: @Composable (LazyItemScope.() -> Unit) = @Composable {
        StandardSpacer()
    }
}

/*
 * Holds fixed composable lambdas. Three take a LazyItemScope receiver and serve as lazy list item
 * bodies: a header and two spacers. Three take no receiver and fill content slots with an icon or
 * centered text. Each field is a var, so reassigning one changes what every later reader composes.
 */
package com.blockchain.home.presentation.wealth

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.home.presentation.R.drawable
import com.blockchain.presentation.extensions.uiTestTag
import com.blockchain.stringResources.R.string

internal object ComposableSingletonsWealthHomeScreen {
    /**
     * The suppression applies only to lambda57139022, not to the fields after it.
     */
    @Suppress("PropertyName")
    internal var lambda57139022: @Composable() (LazyItemScope.() -> Unit) =
        {
            WealthHeader()
        }
    /**
     * Adds a vertical gap of largeSpacing as its own list item; it differs from the next field
     * only in the height it uses.
     */
    internal var lambda1534309015: @Composable() (LazyItemScope.() -> Unit) =
        {
            Spacer(
                Modifier.height(
                    AppTheme.dimensions.largeSpacing
                )
            )
        }
    internal var lambda1616575303: @Composable() (LazyItemScope.() -> Unit) =
        {
            Spacer(
                Modifier.height(
                    AppTheme.dimensions.epicSpacing
                )
            )
        }
    /**
     * The null contentDescription makes accessibility services treat the icon as decorative.
     */
    internal var lambdaNeg1741747026: @Composable() (() -> Unit) =
        {
            Icon(
                painter = painterResource(id = drawable.ic_wealth_chat),
                contentDescription = null
            )
        }
    /**
     * The uiTestTag lets UI tests locate this text. textColor is not imported or passed in, so it
     * must come from this package.
     */
    internal var lambda1273101317: @Composable() (() -> Unit) =
        {
            Text(
                text = stringResource(id = string.wealth_pre_member_cta),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = AppTheme.dimensions.tinySpacing)
                    .uiTestTag("WEALTH_PRE_MEMBER_CTA"),
                color = textColor,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body3
            )
        }
    /**
     * Uses the same centered full-width layout as the previous text, but with smallSpacing
     * padding, wealthBody1 style and no test tag.
     */
    internal var lambda471951835: @Composable() (() -> Unit) =
        {
            Text(
                text = stringResource(
                    id = string.wealth_experience_coming_soon
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = AppTheme.dimensions.smallSpacing),
                color = textColor,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.wealthBody1
            )
        }
}

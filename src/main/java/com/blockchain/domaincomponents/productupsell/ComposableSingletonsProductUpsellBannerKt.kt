/*
 * Holds thirteen Compose content lambdas as fields of one object, so each is built once, when the
 * object is first used, and then shared by every caller. One lambda draws a small row with a white
 * icon and a caption. The other twelve render ProductUpsellBanner for six product types (Ondo,
 * Memezone, Lending, RecurringBuy, LimitOrder, Earn), each in both the VerticalCard and
 * SingleFullWidth display modes. Every banner gets an empty onClick, so tapping it does nothing.
 * Vertical cards get fixed widths, while full-width banners get only padding and take their width
 * from the parent.
 */
package com.blockchain.domaincomponents.productupsell

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Wealth
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.stringResources.R

// Preview content for the product upsell banners, one lambda per product type and display mode.
@Suppress("ktlint")
internal object `ComposableSingletons$ProductUpsellBannerKt` {
    /**
     * The number after lambda$ in each field name matches the key passed as the first argument to
     * composableLambdaInstance. This row spaces the 14 dp icon and the caption by smallestSpacing
     * only between them, not at the edges. CenterVertically lines up the small icon with the
     * caption3 text, and both are drawn in white.
     */
    internal val `lambda$-1443375407`: (Composer, Int) -> Any? = composableLambdaInstance(-1443375407, false, @Composable {
        Row(
            Modifier.padding(
                horizontal = AppTheme.dimensions.minusculeSpacing,
                vertical = AppTheme.dimensions.composeSmallestSpacing
            ),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallestSpacing),
            verticalAlignment = Alignment.CenterVertically,
            content = {
                Image(
                    imageResource = Icons.Wealth.withTint(Color.White).withSize(14.dp)
                )
                Text(
                    text = stringResource(R.string.ondo_upsell_exclusive),
                    color = Color.White,
                    style = AppTheme.typography.caption3
                )
            }
        )
    })

    /**
     * Ondo's vertical card is the only banner given a height as well as a width. Padding comes
     * first in the chain, so it sits outside the 190 by 190 dp box: the total footprint is 190 dp
     * plus smallSpacing on each side.
     */
    internal val `lambda$2090671714`: (Composer, Int) -> Any? = composableLambdaInstance(2090671714, false, @Composable {
        ProductUpsellBanner(
            productType = ProductUpsellType.Ondo,
            displayMode = ProductUpsellDisplayMode.VerticalCard,
            onClick = { },
            modifier = Modifier
                .padding(AppTheme.dimensions.smallSpacing)
                .width(190.dp)
                .height(190.dp)
        )
    })

    /**
     * The 280 dp width is applied after the padding, so the card's own content is 280 dp wide and
     * smallSpacing is added around it. The same holds for the other vertical cards.
     */
    internal val `lambda$921060628`: (Composer, Int) -> Any? = composableLambdaInstance(921060628, false, @Composable {
        ProductUpsellBanner(
            productType = ProductUpsellType.Memezone,
            displayMode = ProductUpsellDisplayMode.VerticalCard,
            onClick = { },
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing).width(280.dp)
        )
    })

    internal val `lambda$-1612541891`: (Composer, Int) -> Any? = composableLambdaInstance(-1612541891, false, @Composable {
        ProductUpsellBanner(
            productType = ProductUpsellType.Lending,
            displayMode = ProductUpsellDisplayMode.VerticalCard,
            onClick = { },
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing).width(280.dp)
        )
    })

    /**
     * No width is set here, so this SingleFullWidth banner is sized by the incoming constraints
     * minus the padding.
     */
    internal val `lambda$-176062546`: (Composer, Int) -> Any? = composableLambdaInstance(-176062546, false, @Composable {
        ProductUpsellBanner(
            productType = ProductUpsellType.Lending,
            displayMode = ProductUpsellDisplayMode.SingleFullWidth,
            onClick = { },
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)
        )
    })

    internal val `lambda$288324679`: (Composer, Int) -> Any? = composableLambdaInstance(288324679, false, @Composable {
        ProductUpsellBanner(
            productType = ProductUpsellType.RecurringBuy,
            displayMode = ProductUpsellDisplayMode.VerticalCard,
            onClick = { },
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing).width(280.dp)
        )
    })

    internal val `lambda$-603873436`: (Composer, Int) -> Any? = composableLambdaInstance(-603873436, false, @Composable {
        ProductUpsellBanner(
            productType = ProductUpsellType.RecurringBuy,
            displayMode = ProductUpsellDisplayMode.SingleFullWidth,
            onClick = { },
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)
        )
    })

    internal val `lambda$-513777973`: (Composer, Int) -> Any? = composableLambdaInstance(-513777973, false, @Composable {
        ProductUpsellBanner(
            productType = ProductUpsellType.LimitOrder,
            displayMode = ProductUpsellDisplayMode.VerticalCard,
            onClick = { },
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing).width(280.dp)
        )
    })

    internal val `lambda$-1378678921`: (Composer, Int) -> Any? = composableLambdaInstance(-1378678921, false, @Composable {
        ProductUpsellBanner(
            productType = ProductUpsellType.Memezone,
            displayMode = ProductUpsellDisplayMode.SingleFullWidth,
            onClick = { },
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)
        )
    })

    internal val `lambda$1154055776`: (Composer, Int) -> Any? = composableLambdaInstance(1154055776, false, @Composable {
        ProductUpsellBanner(
            productType = ProductUpsellType.LimitOrder,
            displayMode = ProductUpsellDisplayMode.SingleFullWidth,
            onClick = { },
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)
        )
    })

    /**
     * returnRate is passed as the text "9.5", not as a number. The two Earn banners are the only
     * ones here that receive a return rate.
     */
    internal val `lambda$1820834704`: (Composer, Int) -> Any? = composableLambdaInstance(1820834704, false, @Composable {
        ProductUpsellBanner(
            productType = ProductUpsellType.Earn,
            displayMode = ProductUpsellDisplayMode.VerticalCard,
            onClick = { },
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing).width(280.dp),
            returnRate = "9.5"
        )
    })

    /**
     * This is the full-width Earn banner with the same "9.5" return rate as the vertical card, so
     * the two layouts can be compared with equal data.
     */
    internal val `lambda$-1100075141`: (Composer, Int) -> Any? = composableLambdaInstance(-1100075141, false, @Composable {
        ProductUpsellBanner(
            productType = ProductUpsellType.Earn,
            displayMode = ProductUpsellDisplayMode.SingleFullWidth,
            onClick = { },
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
            returnRate = "9.5"
        )
    })

    /**
     * Ondo appears in both modes: the full-width version has no fixed size, unlike its 190 dp
     * square card.
     */
    internal val `lambda$1730478953`: (Composer, Int) -> Any? = composableLambdaInstance(1730478953, false, @Composable {
        ProductUpsellBanner(
            productType = ProductUpsellType.Ondo,
            displayMode = ProductUpsellDisplayMode.SingleFullWidth,
            onClick = { },
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)
        )
    })
}

/*
 * Renders a full-width rounded row with a network icon, a title string, the selected network's
 * name and, when expandable, a dropdown arrow. The selection arrives as a DataResource, and only
 * its Data case yields an option. Any other state dims the row and leaves out the name. Taps reach
 * onClick only in expandable mode. The previews render the loaded, non-expandable and loading
 * cases, and each dark preview calls its light counterpart.
 */
package com.blockchain.componentlib.network

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icon.SmallTagIcon
import com.blockchain.componentlib.icons.Close
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Network
import com.blockchain.componentlib.icons.Sync
import com.blockchain.componentlib.icons.TriangleDown
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.conditional
import com.blockchain.componentlib.utils.toImageResource
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.componentlib.utils.value
import com.blockchain.data.DataResource
import com.blockchain.image.LogoValueSource
import com.blockchain.stringResources.R

@Composable
fun NetworkSelector(
    modifier: Modifier = Modifier,
    selectedNetwork: DataResource<NetworkSelectorOptionUi>,
    expandable: Boolean,
    @StringRes titleRes: Int = R.string.common_network,
    onClick: (() -> Unit)
) {
    // Any state other than DataResource.Data, such as Loading, gives null here. That null drives
    // the dimming, the missing name and the icon branch below.
    val valueEnum = (selectedNetwork as? DataResource.Data)?.data
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(AppTheme.dimensions.borderRadiiMedium),
        color = AppTheme.colors.backgroundSecondary
    ) {
        // The alpha layer draws the whole row at 0.5 while valueEnum is null, so a loading
        // selector looks disabled but keeps its layout.
        Row(
            modifier = Modifier
                .conditional(expandable) {
                    // The clickable sits before the padding in the chain, so the touch area covers
                    // the padded row. It is added only when expandable, so a fixed selector
                    // ignores taps.
                    clickable(onClick = onClick)
                }
                .graphicsLayer { alpha = if (valueEnum != null) 1f else 0.5f }
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing,
                    vertical = AppTheme.dimensions.verySmallSpacing
                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // an empty remote logo url shows the plain network icon instead of a tagged one
            val noLogo = (valueEnum?.logo as? LogoValueSource.Remote)?.url?.isEmpty() ?: false
            // When valueEnum is null, noLogo falls back to false, so the loading state still takes
            // the tagged branch. A logo that is not Remote also takes that branch.
            if (noLogo) {
                Box {
                    Image(
                        imageResource = Icons.Filled.Network
                            .withSize(16.dp)
                            .withTint(appColors.title),
                    )
                }
            } else {
                // The tag falls back to Icons.Sync when the option, its logo or the converted
                // image resource is null, as in the loading preview.
                SmallTagIcon(
                    icon = StackedIcon.SmallTag(
                        main = Icons.Filled.Network
                            .withSize(16.dp)
                            .withTint(appColors.title),
                        tag = (valueEnum?.logo?.toImageResource()) ?: Icons.Sync
                    ),
                    backgroundColor = appColors.light,
                    tagIconSize = 12.dp
                )
            }
            Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))
            // The title takes all leftover width through weight, which pushes the name and arrow
            // to the row's end.
            Text(
                text = stringResource(id = titleRes),
                style = AppTheme.typography.paragraph3,
                color = AppTheme.colors.title,
                modifier = Modifier.weight(1F)
            )
            // The name appears only once data is loaded, and value() resolves the TextValue during
            // composition.
            valueEnum?.name?.let {
                Text(
                    text = it.value(),
                    style = AppTheme.typography.paragraph3,
                    color = AppTheme.colors.title,
                )
            }
            Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))
            // The arrow is shown under the same expandable flag that enables clicking.
            if (expandable) {
                Image(imageResource = Icons.TriangleDown.withTint(appColors.title))
            }
        }
    }
}

@Preview
@Composable
private fun PreviewNetworkSelector() {
    // The logo here is Remote with an empty url, so this preview shows the plain network icon
    // rather than the tagged one.
    NetworkSelector(
        selectedNetwork = DataResource.Data(
            NetworkSelectorOptionUi.CoinNetworkOption(
                id = "ETH",
                selected = true,
                logo = LogoValueSource.Remote(""),
                name = TextValue.StringValue("Ethereum")
            )
        ),
        expandable = true,
        onClick = {}
    )
}

@Preview
@Composable
private fun PreviewNetworkSelectorDark() {
    // This preview only calls the light preview, so it renders the same content.
    PreviewNetworkSelector()
}

@Preview
@Composable
private fun PreviewNetworkSelector_Single() {
    Icons.Close
    NetworkSelector(
        selectedNetwork = DataResource.Data(
            NetworkSelectorOptionUi.CoinNetworkOption(
                id = "ETH",
                selected = true,
                logo = LogoValueSource.Remote(""),
                name = TextValue.StringValue("Ethereum")
            )
        ),
        expandable = false,
        onClick = {}
    )
}

@Preview
@Composable
private fun PreviewNetworkSelector_SingleDark() {
    PreviewNetworkSelector_Single()
}

@Preview
@Composable
private fun PreviewNetworkSelector_Loading() {
    // The Loading state yields no option, so this preview shows a half-opacity row with the Sync
    // tag, the title and no name.
    NetworkSelector(
        selectedNetwork = DataResource.Loading,
        expandable = false,
        onClick = {}
    )
}

@Preview
@Composable
private fun PreviewNetworkSelector_LoadingDark() {
    PreviewNetworkSelector_Loading()
}

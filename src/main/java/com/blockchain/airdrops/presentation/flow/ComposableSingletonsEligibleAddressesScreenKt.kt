/*
 * Holds one reusable composable lambda that draws a single eligible address as a row. It reads
 * only the logo, title, address and balance of the given UIAddress. The layout runs left to right:
 * logo, a small gap, a column of title over address, a flexible spacer, then the balance. All
 * colors, typography and padding come from AppTheme.
 */
package com.blockchain.airdrops.presentation.flow

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.SmallestSpacer

/**
 * Static block for storing singleton instances of composable lambdas with no parameters or captures
 */
internal object ComposableSingletonsEligibleAddressesScreenKt {
  /**
   * Row showing an eligible address with its currency logo, title, shortened address and NIGHT balance.
   */
  internal val lambda1: @Composable (UIAddress) -> Unit = {
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(AppTheme.dimensions.smallSpacing),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // The logo is fetched as a remote image from the currency's logo URL.
      Image(
        imageResource = ImageResource.Remote(url = it.currency.logo),
      )

      SmallSpacer()

      Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        // The title sits above the address, separated only by the smallest spacer.
        Text(
          text = it.title,
          color = AppTheme.colors.title,
          style = AppTheme.typography.paragraph3
        )
        SmallestSpacer()
        // The fixed 90 dp width and single line make a long address collapse in the middle with an
        // ellipsis, so its start and end stay visible.
        Text(
          text = it.address,
          maxLines = 1,
          modifier = Modifier.width(90.dp),
          color = AppTheme.colors.body,
          overflow = TextOverflow.MiddleEllipsis,
          style = AppTheme.typography.caption2
        )
      }


      // A weight of 1 takes all the leftover row width, which pushes the balance to the right
      // edge.
      Spacer(modifier = Modifier.weight(1f))
      // The balance string is shown as-is, followed by a space and the fixed unit NIGHT, so a
      // balance of "12.5" reads "12.5 NIGHT".
      Text(
        text = it.balance + " " + "NIGHT",
        color = AppTheme.colors.title,
        style = AppTheme.typography.paragraph3
      )
    }
  }
}

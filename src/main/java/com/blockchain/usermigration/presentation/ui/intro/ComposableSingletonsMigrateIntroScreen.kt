/*
 * Keeps three composable bodies as values of a single object, so each lambda is created once and
 * the same instance is handed out on every use. Each is typed as a LazyItemScope extension, so it
 * can be passed directly as an item body of a lazy list. Colours, spacing, shapes and type styles
 * all come from the theme objects, and the text comes from shared string resources.
 */
package com.blockchain.usermigration.presentation.ui.intro

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.Blockchain
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.stringResources.R

// Header items of the migration intro list: logo, title and description.
internal object `ComposableSingletons$MigrateIntroScreenKt` {

  /**
   * Modifier order sets the layout: the outer padding keeps space outside the rounded background,
   * and the inner padding sits inside it, so the 65dp icon is inset by smallSpacing within a
   * larger tinted tile.
   */
  internal val `lambda$_141835375`: @Composable LazyItemScope.() -> Unit = {
      Image(
          imageResource = Icons.Filled.Blockchain.withTint(AppColors.title),
          modifier = Modifier.padding(AppTheme.dimensions.standardSpacing).background(color = AppColors.backgroundSecondary, shape = AppTheme.shapes.extraLarge).padding(AppTheme.dimensions.smallSpacing).size(65.dp)
      )
  }

  /**
   * Only horizontal padding is given, and there is no text alignment, so the default alignment
   * applies, unlike the centred description below.
   */
  internal val `lambda$_780128056`: @Composable LazyItemScope.() -> Unit = {
      Text(text = stringResource(R.string.we_are_upgrading_xp), modifier = Modifier.padding(horizontal = AppTheme.dimensions.smallSpacing), color = AppColors.title, style = AppTheme.typography.subheading3)
  }

  /**
   * Centred text with smallSpacing on all four sides, in the body colour.
   */
  internal val `lambda$317189833`: @Composable LazyItemScope.() -> Unit = {
      Text(text = stringResource(R.string.we_are_upgrading_xp_description), modifier = Modifier.padding(horizontal = AppTheme.dimensions.smallSpacing, vertical = AppTheme.dimensions.smallSpacing), color = AppColors.body, textAlign = TextAlign.Center, style = AppTheme.typography.body2)
  }
}

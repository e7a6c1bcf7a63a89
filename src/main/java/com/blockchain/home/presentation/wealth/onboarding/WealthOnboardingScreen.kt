package com.blockchain.home.presentation.wealth.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.system.FlowStoryPageUi
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.home.presentation.R

/**
 * Fills the width below hugeSpacing; ContentScale.Fit scales the logo to fit without cropping.
 */
val logoLambda: (@Composable () -> Unit) = {
    Image(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = AppTheme.dimensions.hugeSpacing),
        imageResource = ImageResource.Local(
            R.drawable.bw_logo_vertical
        ),
        contentScale = ContentScale.Fit
    )
}

val slideLambda: (@Composable (
    index: Int,
    flowSlide: FlowStoryPageUi
) -> Unit) = { index, flowSlide ->

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AppTheme.dimensions.smallSpacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null title becomes empty text, so this row and its padding stay in the layout.
        Text(
            modifier = Modifier
                .padding(vertical = AppTheme.dimensions.smallSpacing),
            text = flowSlide.title ?: "",
            style = AppTheme.typography.header2,
            color = AppTheme.colors.title
        )
        // A null subtitle also falls back to empty text; the end padding keeps lines short of the
        // right edge.
        Text(
            modifier = Modifier
                .padding(end = AppTheme.dimensions.standardPlusSpacing, bottom = AppTheme.dimensions.epicSpacing),
            text = flowSlide.subtitle ?: "",
            style = AppTheme.typography.body3,
            color = AppTheme.colors.title
        )

        // With the subtitle's bottom padding, this leaves two epicSpacing gaps below the text.
        Spacer(Modifier.height(AppTheme.dimensions.epicSpacing))
    }
}

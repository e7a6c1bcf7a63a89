/*
 * Draws the curved header backgrounds for the custodial and DeFi intro screens. Each public
 * composable clips its box to HeaderCurveShape through a graphics layer, fills it with the
 * rebranding intro color, then draws a full-width drawable along the bottom. The two differ only
 * in the drawable, red or purple. The caller's modifier sets the size.
 */
package com.blockchain.componentlib.anim

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.R
import com.blockchain.componentlib.theme.RebrandingColors
import com.blockchain.componentlib.utils.PreviewLightDark

// Rectangle whose bottom edge curves down towards the horizontal center.
private val HeaderCurveShape = GenericShape { size, _ ->
    moveTo(0f, size.height * 0.92f)
    // The control point sits below the box, so the curve dips in the middle. For a 300 dp height,
    // both ends are at 276 dp and the midpoint is at 0.25·0.92 + 0.5·1.05 + 0.25·0.92 = 0.985,
    // about 295.5 dp.
    quadraticTo(
        size.width * 0.5f, size.height * 1.05f,
        size.width, size.height * 0.92f
    )
    // Going up the right side and back across the top keeps the whole area above the curve inside
    // the shape.
    lineTo(size.width, 0f)
    lineTo(0f, 0f)
    close()
}

@Composable
fun CustodialIntroGradientRebranding(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.graphicsLayer {
            // Without clip, the layer's shape is ignored for clipping and children would draw past
            // the curve.
            clip = true
            shape = HeaderCurveShape
        },
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first so the image stacks on top of this background color.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(RebrandingColors.introScreenBackground)
        )

        // FillWidth keeps the aspect ratio, and the bottom anchor lets the curve trim the image's
        // lower edge.
        Image(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            painter = painterResource(id = R.drawable.modal_bottom_red),
            contentScale = ContentScale.FillWidth,
            contentDescription = null
        )
    }
}

@Composable
fun DefiIntroGradientRebranding(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.graphicsLayer {
            clip = true
            shape = HeaderCurveShape
        },
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(RebrandingColors.introScreenBackground)
        )

        // Same layout as the custodial version, with only the drawable swapped.
        Image(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            painter = painterResource(id = R.drawable.modal_bottom_purple),
            contentScale = ContentScale.FillWidth,
            contentDescription = null
        )
    }
}

@PreviewLightDark
@Composable
private fun PreviewCustodialIntroGradientRebranding() {
    CustodialIntroGradientRebranding(
        Modifier
            .fillMaxWidth()
            .height(300.dp)
    )
}

@PreviewLightDark
@Composable
private fun PreviewDefiIntroGradientRebranding() {
    DefiIntroGradientRebranding(
        Modifier
            .fillMaxWidth()
            .height(300.dp)
    )
}

/*
 * Defines the content a Coil subcomposed async image shows in its Error state: a black box at half
 * opacity with a centered white reload icon. It matches pdfAttachmentLoading in overlay and size,
 * swapping the spinner for the icon, and attaches no click handling of its own.
 */
package io.intercom.android.sdk.survey.block

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import io.intercom.android.sdk.R

// Dimmed overlay with a reload icon when the attachment preview fails to load
internal val pdfAttachmentError: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
    Box(
        modifier = Modifier.background(
            Color.Black.copy(
                alpha = 0.5f,
            ),
        ),
        contentAlignment = Alignment.Center,
    ) {
        // The icon comes from the intercom_ic_reload drawable, with the fixed content description
        // "Reload" for accessibility, sized 24 dp like the loading spinner.
        Icon(
            painter = painterResource(R.drawable.intercom_ic_reload),
            contentDescription = "Reload",
            modifier = Modifier.size(24.dp),
            tint = Color.White,
        )
    }
}

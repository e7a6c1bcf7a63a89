package com.blockchain.componentlib.basic

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.R
import com.blockchain.componentlib.icons.Close
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.theme.AppTheme

/** The round close button of sheets and cards. */
@Composable
fun CloseIcon(modifier: Modifier = Modifier, onClick: () -> Unit) {
    Image(
        imageResource = Icons.Close.withTint(AppTheme.colors.muted),
        contentDescription = stringResource(R.string.accessibility_close),
        modifier = modifier
            .clip(CircleShape)
            .clickable(onClick = onClick)
            .padding(4.dp)
            .size(24.dp)
    )
}

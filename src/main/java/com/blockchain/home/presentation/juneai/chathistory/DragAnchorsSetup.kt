package com.blockchain.home.presentation.juneai.chathistory

import androidx.compose.foundation.gestures.DraggableAnchorsConfig
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Start rests at zero offset; End slides left by the width of the delete action.
private fun DragAnchorsSetup(
    density: Density,
    deleteComponentWidthSize: Dp
): DraggableAnchorsConfig<DragAnchors>.() -> Unit = {
    at(DragAnchors.Start, density.run { 0.dp.toPx() })
    at(DragAnchors.End, -density.run { deleteComponentWidthSize.toPx() })
}

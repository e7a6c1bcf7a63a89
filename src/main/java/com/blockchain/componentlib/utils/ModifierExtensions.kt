/*
 * Provides Compose Modifier extensions for clicks without visual feedback, tap callbacks,
 * conditional chaining, autofill registration, hiding the soft keyboard on scroll, and borders
 * drawn behind content. Most of them use composed, so each call site keeps its own remembered
 * state, such as an interaction source, a scroll connection or a draw lambda. The three border
 * modifiers share one flow. Each converts Dp to pixels with the current density, resolves a
 * PathEffect (dashPathEffect by default), remembers a DrawScope lambda keyed on those values, and
 * passes it to drawBehind, which reuses it until a key changes.
 */
package com.blockchain.componentlib.utils

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Remembering the MutableInteractionSource inside composed keeps one source per call site across
 * recompositions, and indication = null means no ripple or press highlight is drawn.
 * contentDescription becomes the accessibility label for the click action, not a description of
 * the element itself.
 */
fun Modifier.clickableNoEffect(
    contentDescription: String? = null,
    onClick: () -> Unit,
): Modifier = composed {
    clickable(
        onClickLabel = contentDescription,
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = onClick,
    )
}

/**
 * Long-press variant with the same no-indication setup, built on combinedClickable so that both
 * onClick and onLongClick are dispatched. contentDescription still labels only the click action.
 */
fun Modifier.clickableNoEffect(
    contentDescription: String? = null,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) = composed {
    combinedClickable(
        onClickLabel = contentDescription,
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onLongClick = onLongClick,
        onClick = onClick,
    )
}

/**
 * pointerInput keyed on Unit starts the tap detector once and keeps it across recompositions.
 * detectTapGestures gets only its onTap lambda, so each tap it reports calls onClickOutside, while
 * long presses and double taps have no handler.
 */
fun Modifier.clickOutside(onClickOutside: () -> Unit) =
    then(pointerInput(Unit) { detectTapGestures { onClickOutside() } })

/**
 * other is applied to a fresh empty Modifier and the result is appended with then, so a false
 * condition leaves the chain unchanged. For example, conditional(false) { padding(8.dp) } appends
 * the empty Modifier and adds no padding.
 */
fun Modifier.conditional(condition: Boolean, other: Modifier.() -> Modifier) =
    then(if (condition) Modifier.other() else Modifier)

/**
 * Pattern of a 4.dp dash then a 4.dp gap, starting at phase 0; at a density of 2.0 that is 8px on
 * and 8px off. The getter is composable because it reads LocalDensity, and each read builds a new
 * PathEffect.
 */
val dashPathEffect: PathEffect
    @Composable get() = with(LocalDensity.current) {
        PathEffect.dashPathEffect(
            floatArrayOf(4.dp.toPx(), 4.dp.toPx()),
            phase = 0f,
        )
    }

fun Modifier.autofill(
    autofillTypes: List<AutofillType>,
    onFill: ((String) -> Unit),
) = composed {
    // LocalAutofill.current is nullable; when it is null, the focus handler below does nothing.
    val autofill = LocalAutofill.current
    // Adding the node to LocalAutofillTree lets values filled for these autofill types be routed
    // back to onFill.
    val autofillNode = AutofillNode(autofillTypes = autofillTypes, onFill = onFill)
    LocalAutofillTree.current += autofillNode

    // The node's bounding box is refreshed in window coordinates whenever layout positions this
    // element. Autofill is requested or cancelled only once that box exists, because
    // requestAutofillForNode works from the node's bounds.
    this
        .onGloballyPositioned { autofillNode.boundingBox = it.boundsInWindow() }
        .onFocusChanged { focusState ->
            autofill?.run {
                if (autofillNode.boundingBox != null) {
                    // Gaining focus asks for autofill on this node, and losing focus cancels the
                    // request for it.
                    if (focusState.isFocused) {
                        requestAutofillForNode(autofillNode)
                    } else {
                        cancelAutofillForNode(autofillNode)
                    }
                }
            }
        }
}

fun Modifier.hideKeyboardOnScroll(): Modifier =
    composed {
        val softwareKeyboardController = LocalSoftwareKeyboardController.current
        // remember has no key, so the connection, and the keyboard controller it captured, are
        // kept from the first composition.
        val nestedScrollConnection = remember {
            object : NestedScrollConnection {
                /**
                 * onPreScroll runs before the nested child consumes each scroll delta, so the
                 * keyboard hides as soon as any scroll begins. Returning the default result
                 * consumes nothing, which leaves the scroll itself unchanged.
                 */
                override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                    softwareKeyboardController?.hide()
                    return super.onPreScroll(available, source)
                }
            }
        }
        nestedScroll(nestedScrollConnection)
    }

/**
 * Draws an open outline: left side, rounded top-left corner, top edge, rounded top-right corner
 * and right side, with no bottom edge. With reversed = false the open side is at the bottom.
 * reversed = true rotates the whole drawing 180 degrees about the center, which puts the opening
 * at the top.
 */
fun Modifier.uShapedBorder(
    strokeWidth: Dp,
    color: Color,
    cornerRadiusDp: Dp,
    reversed: Boolean,
    customPathEffect: @Composable () -> PathEffect = { dashPathEffect },
): Modifier = composed {
    val density = LocalDensity.current
    val strokeWidthPx = with(density) { strokeWidth.toPx() }
    val cornerRadiusPx = with(density) { cornerRadiusDp.toPx() }
    val pathEffect: PathEffect = customPathEffect()

    val rotation = if (reversed) 180f else 0f

    // Each corner arc is drawn inside a square of side 2r anchored at that corner. For example, r
    // = 8px gives a 16px square, and on a 100px-wide canvas the top edge runs from x = 8 to x =
    // 92.
    val doubleCornerRadius = cornerRadiusPx * 2
    // The keys cover every value the lambda captures, since rotation derives from reversed and
    // doubleCornerRadius from cornerRadiusPx. The lambda is therefore rebuilt when any of them
    // changes, and drawBehind otherwise reuses the same instance.
    val drawLine = remember<DrawScope.() -> Unit>(
        reversed,
        color,
        cornerRadiusPx,
        strokeWidthPx,
        pathEffect,
    ) {
        {
            // The first block sets the transform and the second draws under it. Rotating about
            // center keeps the shape within the same bounds, so both orientations use identical
            // coordinates.
            withTransform(
                {
                    rotate(degrees = rotation, pivot = center)
                },
                {
                    // Both side lines run from the bottom edge up to y = r, where the corner arcs
                    // begin. Each stroke is centered on its edge, so half its width lies outside
                    // the bounds.
                    val canvasWidth =DrawScope@size.width
                    val canvasHeight = DrawScope@size.height

                    // Draw left vertical border
                    drawLine(
                        color = color,
                        start = Offset(0f, canvasHeight),
                        end = Offset(0f, cornerRadiusPx),
                        strokeWidth = strokeWidthPx,
                        pathEffect = pathEffect,
                    )

                    // Draw top-left corner
                    Path().apply {
                        // Angles run clockwise in screen coordinates, so starting at 180 degrees
                        // and sweeping 90 goes from (0, r) to (r, 0). Those points are where the
                        // left side and the top edge end.
                        arcTo(
                            rect = Rect(
                                offset = Offset.Zero,
                                size = Size(doubleCornerRadius, doubleCornerRadius),
                            ),
                            startAngleDegrees = 180f, // (from left to middle point)
                            sweepAngleDegrees = 90f,
                            forceMoveTo = false,
                        )
                        // StrokeCap.Butt ends the arc stroke flush at its endpoints, so it does
                        // not overhang the adjoining straight segments.
                        drawPath(
                            path = this,
                            color = color,
                            style = Stroke(width = strokeWidthPx, cap = StrokeCap.Butt, pathEffect = pathEffect),
                        )
                    }

                    // Draw top horizontal border
                    drawLine(
                        color = color,
                        start = Offset(cornerRadiusPx, 0f),
                        end = Offset(canvasWidth - cornerRadiusPx, 0f),
                        strokeWidth = strokeWidthPx,
                        pathEffect = pathEffect,
                    )

                    // Draw top-rigth corner
                    Path().apply {
                        // Starts at 270 degrees, the top middle of the square at x = width - 2r,
                        // and sweeps to its right middle. This joins the end of the top edge,
                        // (width - r, 0), to the top of the right side, (width, r).
                        arcTo(
                            rect = Rect(
                                offset = Offset(canvasWidth - doubleCornerRadius, 0f),
                                size = Size(doubleCornerRadius, doubleCornerRadius),
                            ),
                            startAngleDegrees = 270f, // (from middle point to right)
                            sweepAngleDegrees = 90f,
                            forceMoveTo = false,
                        )
                        drawPath(
                            path = this,
                            color = color,
                            style = Stroke(width = strokeWidthPx, cap = StrokeCap.Butt, pathEffect = pathEffect),
                        )
                    }

                    // Draw right vertical border
                    drawLine(
                        color = color,
                        start = Offset(canvasWidth, canvasHeight),
                        end = Offset(canvasWidth, cornerRadiusPx),
                        strokeWidth = strokeWidthPx,
                        pathEffect = pathEffect,
                    )
                },
            )
        }
    }

    // Inside composed the returned Modifier takes the place of the composed element, so the chain
    // starts from a fresh Modifier; the lambda draws behind the element's content on every draw
    // pass.
    Modifier.drawBehind(drawLine)
}

/**
 * Closed version of the same outline: four straight edges, each shortened by r at both ends, plus
 * a quarter-circle arc in every corner, drawn clockwise starting from the left side.
 */
fun Modifier.rectangleDashedBorder(
    strokeWidth: Dp,
    color: Color,
    cornerRadiusDp: Dp,
    customPathEffect: @Composable () -> PathEffect = { dashPathEffect },
): Modifier = composed {
    val density = LocalDensity.current
    val strokeWidthPx = with(density) { strokeWidth.toPx() }
    val cornerRadiusPx = with(density) { cornerRadiusDp.toPx() }
    val pathEffect: PathEffect = customPathEffect()

    // Example on a 100 x 40px canvas with r = 8px: the sides run from y = 32 to y = 8, the top and
    // bottom edges from x = 8 to x = 92, and the arc squares sit at (0,0), (84,0), (84,24) and
    // (0,24). When the canvas is narrower or shorter than 2r, the straight segments run backwards
    // and the arcs overlap.
    val doubleCornerRadius = cornerRadiusPx * 2
    // There is no rotation here, so the keys are just the four captured values.
    val drawLine = remember<DrawScope.() -> Unit>(
        color,
        cornerRadiusPx,
        strokeWidthPx,
        pathEffect,
    ) {
        {
            val canvasWidth = DrawScope@size.width
            val canvasHeight = DrawScope@size.height

            // Draw left vertical border
            drawLine(
                color = color,
                start = Offset(
                    0f,
                    canvasHeight - cornerRadiusPx,
                ),
                end = Offset(0f, cornerRadiusPx),
                strokeWidth = strokeWidthPx,
                pathEffect = pathEffect,
            )

            // Draw top-left corner
            Path().apply {
                arcTo(
                    rect = Rect(
                        offset = Offset.Zero,
                        size = Size(doubleCornerRadius, doubleCornerRadius),
                    ),
                    startAngleDegrees = 180f, // (from left to middle point)
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false,
                )
                drawPath(
                    path = this,
                    color = color,
                    style = Stroke(width = strokeWidthPx, cap = StrokeCap.Butt, pathEffect = pathEffect),
                )
            }

            // Draw top horizontal border
            drawLine(
                color = color,
                start = Offset(cornerRadiusPx, 0f),
                end = Offset(canvasWidth - cornerRadiusPx, 0f),
                strokeWidth = strokeWidthPx,
                pathEffect = pathEffect,
            )

            // Draw top-rigth corner
            Path().apply {
                arcTo(
                    rect = Rect(
                        offset = Offset(canvasWidth - doubleCornerRadius, 0f),
                        size = Size(doubleCornerRadius, doubleCornerRadius),
                    ),
                    startAngleDegrees = 270f, // (from middle point to right)
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false,
                )
                drawPath(
                    path = this,
                    color = color,
                    style = Stroke(width = strokeWidthPx, cap = StrokeCap.Butt, pathEffect = pathEffect),
                )
            }

            // Draw right vertical border
            drawLine(
                color = color,
                start = Offset(
                    canvasWidth,
                    canvasHeight - cornerRadiusPx,
                ),
                end = Offset(canvasWidth, cornerRadiusPx),
                strokeWidth = strokeWidthPx,
                pathEffect = pathEffect,
            )
            // Draw bottom right corner
            Path().apply {
                // Starting at 0 degrees, the right middle of the bottom-right square, and sweeping
                // 90 ends at its bottom middle, (width - r, height). That is where the bottom edge
                // ends.
                arcTo(
                    rect = Rect(
                        Offset(canvasWidth - doubleCornerRadius, canvasHeight - doubleCornerRadius),
                        size = Size(doubleCornerRadius, doubleCornerRadius),
                    ),
                    startAngleDegrees = 0f, // (from right to bottom point)
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false,
                )
                drawPath(
                    this,
                    color = color,
                    style = Stroke(width = strokeWidthPx, cap = StrokeCap.Butt, pathEffect = pathEffect),
                )
            }
            // Draw bottom horizontal border
            drawLine(
                color = color,
                start = Offset(cornerRadiusPx, canvasHeight),
                end = Offset(canvasWidth - cornerRadiusPx, canvasHeight),
                strokeWidth = strokeWidthPx,
                pathEffect = pathEffect,
            )
            // Draw bottom left corner
            Path().apply {
                // Starts at the bottom middle, (r, height), and ends at the left middle, (0,
                // height - r), meeting the lower end of the left side and closing the outline.
                arcTo(
                    rect = Rect(
                        offset = Offset(0f, canvasHeight - doubleCornerRadius),
                        size = Size(doubleCornerRadius, doubleCornerRadius),
                    ),
                    startAngleDegrees = 90f, // (from bottom point to left)
                    sweepAngleDegrees = 90f,
                    forceMoveTo = false,
                )
                drawPath(
                    this,
                    color = color,
                    style = Stroke(width = strokeWidthPx, cap = StrokeCap.Butt, pathEffect = pathEffect),
                )
            }
        }
    }

    Modifier.drawBehind(drawLine)
}

/**
 * Draws only the full-height left and right edges, each from the bottom up to y = 0. There are no
 * corners and no top or bottom edge, so no corner radius is taken.
 */
fun Modifier.verticalLinesOnlyDashedBorder(
    strokeWidth: Dp,
    color: Color,
    customPathEffect: @Composable () -> PathEffect = { dashPathEffect },
): Modifier = composed {
    val strokeWidthPx = with(LocalDensity.current) { strokeWidth.toPx() }
    val pathEffect: PathEffect = customPathEffect()

    // Keyed on the three captured values, so the lambda is rebuilt only when the color, stroke
    // width or path effect changes.
    val drawLine = remember<DrawScope.() -> Unit>(
        color,
        strokeWidthPx,
        pathEffect,
    ) {
        {
            val canvasWidth = DrawScope@size.width
            val canvasHeight = DrawScope@size.height

            // Draw left vertical border
            drawLine(
                color = color,
                start = Offset(0f, canvasHeight),
                end = Offset(0f, 0f),
                strokeWidth = strokeWidthPx,
                pathEffect = pathEffect,
            )
            // Draw right vertical border
            drawLine(
                color = color,
                start = Offset(canvasWidth, canvasHeight),
                end = Offset(canvasWidth, 0f),
                strokeWidth = strokeWidthPx,
                pathEffect = pathEffect,
            )
        }
    }

    Modifier.drawBehind(drawLine)
}

/*
 * Renders a GFM markdown table node as a Compose table whose columns are as wide as their widest
 * cell. CustomMarkdownTable measures every header and row cell once for each content and node
 * pair. It takes the largest width in each column, capped at 82% of the window width, and marks
 * capped columns to wrap. It adds up column widths, padding and dividers to decide whether the
 * table scrolls horizontally. It then draws the rows through MarkdownTableRow, which gets the same
 * ColumnInfo list so that cells line up across rows.
 */
package com.blockchain.home.presentation.juneai

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.tag.TabRowDefaults
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.toDp
import com.mikepenz.markdown.annotator.AnnotatorSettings
import com.mikepenz.markdown.annotator.annotatorSettings
import com.mikepenz.markdown.annotator.buildMarkdownAnnotatedString
import com.mikepenz.markdown.compose.LocalMarkdownColors
import com.mikepenz.markdown.compose.LocalMarkdownDimens
import com.mikepenz.markdown.compose.elements.material.MarkdownBasicText
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.flavours.gfm.GFMElementTypes
import org.intellij.markdown.flavours.gfm.GFMTokenTypes

@Composable
internal fun CustomMarkdownTable(
    content: String,
    node: ASTNode,
    style: TextStyle,
    settings: AnnotatorSettings = annotatorSettings(),
) {
    val density = LocalDensity.current
    val measurer = rememberTextMeasurer()

    // Header and body rows are kept in document order. The drawing loop below treats index 0 as
    // the header and does not check its type.
    val previousRows = node.children.filter { it.type == GFMElementTypes.HEADER || it.type == GFMElementTypes.ROW }
    // The widths are recomputed only when content or node changes; a new style, density or
    // settings alone reuses the cached widths. The result holds one list of cell widths per row,
    // and rows may have different cell counts.
    val columnWidths = remember(content, node) {
        previousRows.map { row ->
            row.children
                .filter { it.type == GFMTokenTypes.CELL }
                .map { cell ->
                    val annotatedString = content.buildMarkdownAnnotatedString(cell, style, settings)
                    // The measurer is given no width limit, so this is the width of the cell text
                    // laid out on one line.
                    val width = annotatedString.intrinsicWidth(density, measurer, style)
                    width
                }
        }
    }

    // Columns wider than this share of the window width get capped and wrap their text
    val maxTableWidth = with(LocalDensity.current) { LocalWindowInfo.current.containerSize.width.toDp() } * 0.82f
    // This is 0 when there are no rows, which leaves columns empty and the total width equal to a
    // single divider.
    val maxColumnCount = columnWidths.maxOfOrNull { it.size } ?: 0
    // Widths [40, 120] and [90, 30] give columns of 90dp and 120dp. With a 360dp window the cap is
    // 295.2dp, so a 400dp cell becomes ColumnInfo(295.2dp, true).
    val columns = (0 until maxColumnCount).map { columnIndex ->
        val maxWidth =
            columnWidths.mapNotNull { it.getOrNull(columnIndex) }.maxOrNull() ?: 0.dp
        if (maxWidth > maxTableWidth) {
            ColumnInfo(maxTableWidth, true)
        } else {
            ColumnInfo(maxWidth, false)
        }
    }

    val padding = LocalMarkdownDimens.current.tableCellPadding
    val dividerThickness = LocalMarkdownDimens.current.dividerThickness
    // Each column adds its width, padding on both sides and one divider, and body rows add one more
    // divider on the left edge. With 3 columns of 50dp, 8dp padding and 1dp dividers, each adds
    // 50 + 16 + 1 = 67dp, for 201 + 1 = 202dp in total.
    val totalWidth = columns.sumOf { column ->
        (column.width + padding * 2 + dividerThickness).value.toDouble()
    }.toFloat().dp + dividerThickness
    val maxWidth = LocalMarkdownDimens.current.tableMaxWidth
    // BoxWithConstraints exposes the incoming maximum width, narrowed by tableMaxWidth, for the
    // scroll decision below.
    BoxWithConstraints(
        modifier = Modifier
            .background(LocalMarkdownColors.current.tableBackground)
            .widthIn(max = maxWidth)
    ) {
        Column(
            // Scroll horizontally when the table doesn't fit into the available width
            modifier = if (this.maxWidth <= totalWidth) {
                // requiredWidth forces the full summed width even past the parent's limit, so
                // horizontalScroll has wider content to move across.
                Modifier
                    .horizontalScroll(rememberScrollState())
                    .requiredWidth(totalWidth)
            } else {
                Modifier.fillMaxWidth()
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            StandardSpacer()
            previousRows.forEachIndexed { rowIndex, rowNode ->
                if (rowIndex == 0) {
                    // The header sits in a box with a border rounded at the top corners, and it
                    // uses a bold copy of the style.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .border(
                                width = dividerThickness,
                                color = appColors.light,
                                shape = RoundedCornerShape(
                                    topStart = LocalMarkdownDimens.current.tableCornerSize,
                                    topEnd = LocalMarkdownDimens.current.tableCornerSize,
                                ),
                            )
                    ) {
                        MarkdownTableRow(
                            content = content,
                            node = rowNode,
                            isHeader = true,
                            style = style.copy(fontWeight = FontWeight.Bold),
                            columns = columns,
                            settings = settings,
                        )
                    }
                } else {
                    MarkdownTableRow(
                        content = content,
                        node = rowNode,
                        isHeader = false,
                        style = style,
                        columns = columns,
                        settings = settings,
                    )
                }
                // Only body rows get a horizontal divider after them; the header gets none.
                if (rowIndex != 0 && rowIndex <= previousRows.lastIndex) {
                    TabRowDefaults.Divider(
                        Modifier.fillMaxWidth(),
                        thickness = dividerThickness,
                        color = appColors.light,
                    )
                }
            }
            StandardSpacer()
        }
    }
}

/**
 * width is the fixed content width of a column. wrap is true only when that width was capped, and
 * it lets the text break onto more lines.
 */
private class ColumnInfo(
    val width: Dp,
    val wrap: Boolean,
)

/**
 * Measures the text with the given style and converts the pixel width to Dp through density.
 */
private fun AnnotatedString.intrinsicWidth(
    density: Density,
    textMeasurer: TextMeasurer,
    style: TextStyle,
): Dp {
    val textWidth = textMeasurer.measure(
        text = this,
        style = style,
    ).size.width

    return with(density) { textWidth.toDp() }
}

@Composable
private fun MarkdownTableRow(
    content: String,
    node: ASTNode,
    isHeader: Boolean,
    style: TextStyle,
    columns: List<ColumnInfo>,
    settings: AnnotatorSettings,
) {
    val padding = LocalMarkdownDimens.current.tableCellPadding
    // This holds the row's last laid-out height in pixels. The dividers read it, so they are 0
    // tall on the first composition and take the row height after onGloballyPositioned updates the
    // state.
    val height = remember { mutableIntStateOf(0) }
    // This counts this row's own cells and is used to place the last divider.
    val columnCount = node.children.count { it.type == GFMTokenTypes.CELL }
    val dividerThickness = LocalMarkdownDimens.current.dividerThickness
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned { height.intValue = it.size.height },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        val rows = node.children.filter { it.type == GFMTokenTypes.CELL }
        rows.forEachIndexed { index, cellNode ->
            val column = columns[index]
            // Body rows get a divider on their left edge. The header row has none here because its
            // border draws that edge.
            if (index == 0 && !isHeader) {
                VerticalDivider(
                    modifier = Modifier.height(height.intValue.toDp()),
                    thickness = dividerThickness,
                    color = appColors.light,
                )
            }
            // The padding is applied outside the fixed width, which matches the padding * 2 used
            // for each column in totalWidth.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(padding)
                    .width(column.width),
            ) {
                val annotatedString = content.buildMarkdownAnnotatedString(cellNode, style, settings)
                // Columns that are not capped are drawn on a single line, since their width
                // already fits the whole measured text.
                MarkdownBasicText(
                    text = annotatedString,
                    style = style,
                    softWrap = column.wrap,
                    maxLines = if (column.wrap) Int.MAX_VALUE else 1,
                )
            }
            // When the row is wider than its cells, for example when the table fills a wide
            // screen, each weighted spacer takes an equal share of the remaining width after its
            // cell.
            Spacer(
                modifier = Modifier.weight(1f),
            )
            // Dividers are placed between cells, so there is none after the last one.
            if (index < columnCount - 1) {
                VerticalDivider(
                    modifier = Modifier.height(height.intValue.toDp()),
                    thickness = dividerThickness,
                    color = appColors.light,
                )
            }
            // Only body rows get a closing divider on the right edge; the header relies on its
            // border.
            if (index == columnCount - 1 && !isHeader) {
                VerticalDivider(
                    modifier = Modifier.height(height.intValue.toDp()),
                    thickness = dividerThickness,
                    color = appColors.light,
                )
            }
        }
    }
}

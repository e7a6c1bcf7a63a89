/*
 * Turns a model's function call (a function name plus a JSON argument string) into the icon and
 * status line the chat UI shows for it. Both methods look the tool up with
 * JuneUiTool.fromFunctionName. When that lookup gives no match, they fall back to a lightbulb icon
 * or to a generic unknown-tool string. For a known tool, the argument JSON is decoded into that
 * tool's own args class. The chosen fields are then put into either the in-progress or the done
 * string resource, depending on isInProgress. The only state is one shared Json instance, so calls
 * can come in any order.
 */
package com.blockchain.home.presentation.juneai

import android.content.Context
import com.aallam.openai.api.chat.FunctionCall
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.lightbulb
import com.blockchain.home.presentation.juneai.JuneUiTool.BRAVE_WEB_SEARCH
import com.blockchain.home.presentation.juneai.JuneUiTool.GENERATE_IMAGE
import com.blockchain.home.presentation.juneai.JuneUiTool.GET_CRYPTO_CHART
import com.blockchain.home.presentation.juneai.JuneUiTool.GET_CRYPTO_INFO
import com.blockchain.home.presentation.juneai.JuneUiTool.GET_CRYPTO_TOP_MOVERS
import com.blockchain.home.presentation.juneai.JuneUiTool.GET_STOCK_INFO
import com.blockchain.home.presentation.juneai.JuneUiTool.GET_TOP_CRYPTOS_BY_MARKET_CAP
import com.blockchain.home.presentation.juneai.JuneUiTool.GET_TRANSACTION_DETAILS
import com.blockchain.home.presentation.juneai.JuneUiTool.GET_WALLET_PORTFOLIO
import com.blockchain.home.presentation.juneai.JuneUiTool.READ_WEB_PAGE
import com.blockchain.home.presentation.juneai.JuneUiTool.RESOLVE_ENS_DOMAIN
import com.blockchain.stringResources.R
import kotlinx.serialization.json.Json

internal object ToolsCallMapping {

    /**
     * Extra keys in the argument JSON that an args class does not declare are skipped. Malformed
     * JSON or a missing required field still makes decodeFromString throw, and nothing here
     * catches it.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }

    /**
     * The lightbulb is used both when the name matches no tool and when the matched tool has no
     * icon.
     */
    fun getToolIcon(functionCall: FunctionCall): ImageResource.Local =
        JuneUiTool.fromFunctionName(functionCall.name)?.icon
            ?: Icons.lightbulb

    /**
     * The when below is an expression with no else branch, so it must cover every JuneUiTool
     * constant plus null. Adding a tool constant will not compile until a branch for it is added
     * here.
     */
    fun getToolDescription(context: Context, functionCall: FunctionCall, isInProgress: Boolean): String {
        val tool = JuneUiTool.fromFunctionName(functionCall.name)

        return when (tool) {
            // This string takes no format arguments, so the argument JSON is never parsed for this
            // tool.
            GET_CRYPTO_TOP_MOVERS -> context.getString(
                if (isInProgress) {
                    tool.progressStringRes
                } else {
                    tool.doneStringRes
                }
            )
            // The count fills the placeholder, so an argument of {"count": 10} puts 10 into the
            // chosen string.
            GET_TOP_CRYPTOS_BY_MARKET_CAP -> {
                val args =
                    json.decodeFromString<GetTopCryptosByMarketCapArgs>(functionCall.arguments)
                context.getString(
                    if (isInProgress) {
                        tool.progressStringRes
                    } else {
                        tool.doneStringRes
                    },
                    args.count
                )
            }
            READ_WEB_PAGE -> {
                val args = json.decodeFromString<ReadWebPageArgs>(functionCall.arguments)
                context.getString(
                    if (isInProgress) {
                        tool.progressStringRes
                    } else {
                        tool.doneStringRes
                    },
                    args.url
                )
            }
            RESOLVE_ENS_DOMAIN -> {
                val args = json.decodeFromString<ResolveEnsDomainArgs>(functionCall.arguments)
                context.getString(
                    if (isInProgress) {
                        tool.progressStringRes
                    } else {
                        tool.doneStringRes
                    },
                    args.domain
                )
            }
            // The symbol is uppercased before display, so "btc" shows as "BTC".
            GET_CRYPTO_INFO -> {
                val args = json.decodeFromString<GetCryptoInfoArgs>(functionCall.arguments)
                context.getString(
                    if (isInProgress) {
                        tool.progressStringRes
                    } else {
                        tool.doneStringRes
                    },
                    args.symbol.uppercase()
                )
            }
            // The format arguments go in the order symbol, then days, and both string resources
            // must use their placeholders in that order.
            GET_CRYPTO_CHART -> {
                val args = json.decodeFromString<GetCryptoChartArgs>(functionCall.arguments)
                context.getString(
                    if (isInProgress) {
                        tool.progressStringRes
                    } else {
                        tool.doneStringRes
                    },
                    args.symbol.uppercase(),
                    args.days
                )
            }
            // The address comes before the chain here, and the resource placeholders have to match
            // that order.
            GET_WALLET_PORTFOLIO -> {
                val args = json.decodeFromString<GetWalletPortfolioArgs>(functionCall.arguments)
                context.getString(
                    if (isInProgress) {
                        tool.progressStringRes
                    } else {
                        tool.doneStringRes
                    },
                    args.walletAddress,
                    args.chain
                )
            }
            GET_TRANSACTION_DETAILS -> {
                val args =
                    json.decodeFromString<GetTransactionDetailsArgs>(functionCall.arguments)
                context.getString(
                    if (isInProgress) {
                        tool.progressStringRes
                    } else {
                        tool.doneStringRes
                    },
                    args.txId,
                    args.chain
                )
            }
            GET_STOCK_INFO -> {
                val args = json.decodeFromString<GetStockInfoArgs>(functionCall.arguments)
                context.getString(
                    if (isInProgress) {
                        tool.progressStringRes
                    } else {
                        tool.doneStringRes
                    },
                    args.symbol.uppercase()
                )
            }
            BRAVE_WEB_SEARCH -> {
                val args = json.decodeFromString<BraveWebSearchArgs>(functionCall.arguments)
                context.getString(
                    if (isInProgress) {
                        tool.progressStringRes
                    } else {
                        tool.doneStringRes
                    },
                    args.searchQuery
                )
            }
            GENERATE_IMAGE -> {
                val args = json.decodeFromString<GenerateImageArgs>(functionCall.arguments)
                context.getString(
                    if (isInProgress) {
                        tool.progressStringRes
                    } else {
                        tool.doneStringRes
                    },
                    args.prompt
                )
            }
            // A call to an unknown tool still gets a status line, and its arguments are never
            // read.
            null -> {
                if (isInProgress) {
                    context.getString(R.string.tool_unknown_in_progress)
                } else {
                    context.getString(R.string.tool_unknown_done)
                }
            }
        }
    }
}

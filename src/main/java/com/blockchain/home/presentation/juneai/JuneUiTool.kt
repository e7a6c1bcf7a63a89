/*
 * Maps each tool name that can arrive as a string to an icon and two string resources, one shown
 * while the tool runs and one shown after it finishes. The companion lookup turns a raw name into
 * an entry, so callers can ignore names that match no entry. Each entry's functionName must match
 * the incoming string exactly, because the lookup uses plain equality with no trimming or case
 * folding.
 */
package com.blockchain.home.presentation.juneai

import androidx.annotation.StringRes
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.chartColumnBig
import com.blockchain.componentlib.icons.chevronsLeftRightEllipsis
import com.blockchain.componentlib.icons.image
import com.blockchain.componentlib.icons.search
import com.blockchain.stringResources.R

/**
 * Icons may repeat across entries, and most entries use the chart icon, so the icon does not
 * identify a tool; only functionName does.
 */
enum class JuneUiTool(
    val functionName: String,
    val icon: ImageResource.Local,
    @StringRes val progressStringRes: Int,
    @StringRes val doneStringRes: Int
) {
    GET_TOP_CRYPTOS_BY_MARKET_CAP(
        functionName = "get_top_cryptos_by_market_cap",
        icon = Icons.chartColumnBig,
        progressStringRes = R.string.tool_get_top_cryptos_by_market_cap_in_progress,
        doneStringRes = R.string.tool_get_top_cryptos_by_market_cap_done
    ),
    READ_WEB_PAGE(
        functionName = "read_web_page",
        icon = Icons.search,
        progressStringRes = R.string.tool_read_web_page_progress,
        doneStringRes = R.string.tool_read_web_page_done
    ),
    RESOLVE_ENS_DOMAIN(
        functionName = "resolve_ens_domain",
        icon = Icons.chevronsLeftRightEllipsis,
        progressStringRes = R.string.tool_resolve_ens_domain_in_progress,
        doneStringRes = R.string.tool_resolve_ens_domain_done
    ),
    GET_CRYPTO_INFO(
        functionName = "get_crypto_info",
        icon = Icons.chartColumnBig,
        progressStringRes = R.string.tool_get_crypto_info_in_progress,
        doneStringRes = R.string.tool_get_crypto_info_done
    ),
    GET_CRYPTO_CHART(
        functionName = "get_crypto_chart",
        icon = Icons.chartColumnBig,
        progressStringRes = R.string.tool_get_crypto_chart_in_progress,
        doneStringRes = R.string.tool_get_crypto_chart_done
    ),
    GET_WALLET_PORTFOLIO(
        functionName = "get_wallet_portfolio",
        icon = Icons.chartColumnBig,
        progressStringRes = R.string.tool_get_wallet_portfolio_in_progress,
        doneStringRes = R.string.tool_get_wallet_portfolio_done
    ),
    GET_TRANSACTION_DETAILS(
        functionName = "get_transaction_details",
        icon = Icons.chartColumnBig,
        progressStringRes = R.string.tool_get_transaction_details_in_progress,
        doneStringRes = R.string.tool_get_transaction_details_done
    ),
    GET_STOCK_INFO(
        functionName = "get_stock_info",
        icon = Icons.chartColumnBig,
        progressStringRes = R.string.tool_get_stock_info_in_progress,
        doneStringRes = R.string.tool_get_stock_info_done
    ),
    BRAVE_WEB_SEARCH(
        functionName = "brave_web_search",
        icon = Icons.search,
        progressStringRes = R.string.tool_brave_web_search_in_progress,
        doneStringRes = R.string.tool_brave_web_search_done
    ),
    GENERATE_IMAGE(
        functionName = "generate_image",
        icon = Icons.image,
        progressStringRes = R.string.tool_generate_image_in_progress,
        doneStringRes = R.string.tool_generate_image_done
    ),
    GET_CRYPTO_TOP_MOVERS(
        functionName = "get_crypto_top_movers",
        icon = Icons.chartColumnBig,
        progressStringRes = R.string.tool_get_crypto_top_movers_in_progress,
        doneStringRes = R.string.tool_get_crypto_top_movers_done
    );

    companion object {
        /**
         * Scans entries in declaration order and returns the first equal name, so a null or
         * unknown name yields null, and if two entries ever shared a name, the earlier one would
         * always win.
         */
        fun fromFunctionName(functionName: String?): JuneUiTool? =
            entries.firstOrNull { it.functionName == functionName }
    }
}

package com.blockchain.componentlib.icons

import com.blockchain.componentlib.basic.ImageResource

/** The icon set: the outlined icons are extension values of [Icons], the filled ones of [Icons.Filled]. */
object Icons {
    object Filled
}

val Icons.Activity: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_activity, null)

val Icons.AlertOn: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_alert_on, null)

val Icons.ArrowDown: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_arrow_down, null)

val Icons.ArrowLeft: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_arrow_left, null)

val Icons.ArrowRight: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_arrow_right, null)

val Icons.ArrowUp: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_arrow_up, null)

val Icons.Bank: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_bank, null)

val Icons.Blockchain: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_blockchain, null)

val Icons.Borrow: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_borrow, null)

val Icons.Card: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_card, null)

val Icons.Cash: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_cash, null)

val Icons.ChatPrivacyMode: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_chat_privacy_mode, null)

val Icons.Check: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_check, null)

val Icons.ChevronDown: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_chevron_down, null)

val Icons.ChevronLeft: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_chevron_left, null)

val Icons.ChevronRight: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_chevron_right, null)

val Icons.ChevronUp: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_chevron_up, null)

val Icons.Close: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_close, null)

val Icons.Coins: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_coins, null)

val Icons.ConciergeBell: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_concierge_bell, null)

val Icons.Copy: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_copy, null)

val Icons.Error: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_error, null)

val Icons.Filter: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_filter, null)

val Icons.FlashOn: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_flash_on, null)

val Icons.Gas: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_gas, null)

val Icons.Gift: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_gift, null)

val Icons.Grid: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_grid, null)

val Icons.HandCoin: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_hand_coin, null)

val Icons.Info: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_info, null)

val Icons.Laptop: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_laptop, null)

val Icons.Lightbulb: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_lightbulb, null)

val Icons.MessageCirclePlus: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_message_circle_plus, null)

val Icons.Minus: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_minus, null)

val Icons.Mobile: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_mobile, null)

val Icons.Move: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_move, null)

val Icons.Pending: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_pending, null)

val Icons.Plus: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_plus, null)

val Icons.QrCode: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_qr_code, null)

val Icons.Question: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_question, null)

val Icons.Receive: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_receive, null)

val Icons.Refresh: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_refresh, null)

val Icons.Rewards: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_rewards, null)

val Icons.Search: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_search, null)

val Icons.Send: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_send, null)

val Icons.Share: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_share, null)

val Icons.Swap: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_swap, null)

val Icons.Sync: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_sync, null)

val Icons.TriangleDown: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_triangle_down, null)

val Icons.User: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_user, null)

val Icons.Wallet: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_wallet, null)

val Icons.Wealth: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_wealth, null)

val Icons.Filled.AI: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_ai_filled, null)

val Icons.Filled.Alert: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_alert_filled, null)

val Icons.Filled.Bank: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_bank_filled, null)

val Icons.Filled.Blockchain: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_blockchain_filled, null)

val Icons.Filled.Check: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_check_filled, null)

val Icons.Filled.Coins: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_coins_filled, null)

val Icons.Filled.Delete: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_delete_filled, null)

val Icons.Filled.Error: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_error_filled, null)

val Icons.Filled.Hourglass: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_hourglass_filled, null)

val Icons.Filled.Lock: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_lock_filled, null)

val Icons.Filled.Minus: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_minus_filled, null)

val Icons.Filled.Network: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_network_filled, null)

val Icons.Filled.Pending: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_pending_filled, null)

val Icons.Filled.Prices: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_prices_filled, null)

val Icons.Filled.Receive: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_receive_filled, null)

val Icons.Filled.Send: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_send_filled, null)

val Icons.Filled.TimeClock: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_time_clock_filled, null)

val Icons.Filled.User: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_user_filled, null)

val Icons.Filled.Visible: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_visible_filled, null)

val Icons.Filled.VisibleOff: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_visible_off_filled, null)

val Icons.Filled.Wallet: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_wallet_filled, null)

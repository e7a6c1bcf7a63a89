package com.blockchain.componentlib.icons

import com.blockchain.componentlib.basic.ImageResource

// The icons of the newer set, named in lower camel case.

val Icons.airdrop: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_airdrop, null)

val Icons.alertOff: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_alert_off, null)

val Icons.arrowDown: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_arrow_down, null)

val Icons.arrowRight: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_arrow_right, null)

val Icons.arrowUp: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_arrow_up, null)

val Icons.bell: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_bell, null)

val Icons.blockchain: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_blockchain, null)

val Icons.calendar: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_calendar, null)

val Icons.card: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_card, null)

val Icons.chartColumnBig: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_chart_column_big, null)

val Icons.chatMore: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_chat_more, null)

val Icons.check: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_check, null)

val Icons.chevronDown: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_chevron_down, null)

val Icons.chevronLeft: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_chevron_left, null)

val Icons.chevronRight: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_chevron_right, null)

val Icons.chevronUp: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_chevron_up, null)

val Icons.chevronsLeftRightEllipsis: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_chevrons_left_right_ellipsis, null)

val Icons.close: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_close, null)

val Icons.coins: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_coins, null)

val Icons.conciergeBell: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_concierge_bell, null)

val Icons.copy: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_copy, null)

val Icons.filePen: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_file_pen, null)

val Icons.flashOn: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_flash_on, null)

val Icons.handCoin: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_hand_coin, null)

val Icons.image: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_image, null)

val Icons.interest: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_interest, null)

val Icons.lightbulb: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_lightbulb, null)

val Icons.limitOrder: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_limit_order, null)

val Icons.marketOrder: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_market_order, null)

val Icons.megaphone: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_megaphone, null)

val Icons.minus: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_minus, null)

val Icons.mobileApp: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_mobile_app, null)

val Icons.pending: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_pending, null)

val Icons.qrCode: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_qr_code, null)

val Icons.receive: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_receive, null)

val Icons.recurringBuy: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_recurring_buy, null)

val Icons.refresh: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_refresh, null)

val Icons.rewards: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_rewards, null)

val Icons.search: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_search, null)

val Icons.send: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_send, null)

val Icons.share: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_share, null)

val Icons.sparkles: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_sparkles, null)

val Icons.sync: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_sync, null)

val Icons.triangleDown: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_triangle_down, null)

val Icons.wallet: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_wallet, null)

val Icons.Filled.alert: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_alert_filled, null)

val Icons.Filled.blockchain: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_blockchain_filled, null)

val Icons.Filled.check: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_check_filled, null)

val Icons.Filled.chevronDown: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_chevron_down_filled, null)

val Icons.Filled.coins: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_coins_filled, null)

val Icons.Filled.copy: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_copy_filled, null)

val Icons.Filled.delete: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_delete_filled, null)

val Icons.Filled.fire: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_fire_filled, null)

val Icons.Filled.handCoin: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_hand_coin_filled, null)

val Icons.Filled.identification: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_identification_filled, null)

val Icons.Filled.lock: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_lock_filled, null)

val Icons.Filled.megaphone: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_megaphone_filled, null)

val Icons.Filled.network: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_network_filled, null)

val Icons.Filled.square: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_square_filled, null)

val Icons.Filled.user: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_user_filled, null)

val Icons.Filled.visible: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_visible_filled, null)

val Icons.Filled.visibleOff: ImageResource.Local
    get() = ImageResource.Local(R.drawable.ic_visible_off_filled, null)

package com.blockchain.domaincomponents.productupsell;

import kotlin.jvm.functions.Function4;

/**
 * Holds a key and a four-argument content function. Both are stored as given, without checks.
 */
public final class ProductUpsellLayoutItem {
	public static final int $stable = 8;
	public final Object key;

	public final Function4 content;

	public ProductUpsellLayoutItem(Object key, Function4 content) {
		this.key = key;
		this.content = content;
	}

	public final Object getKey() {
		return this.key;
	}

	public final Function4 getContent() {
		return this.content;
	}
}

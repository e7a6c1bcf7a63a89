/*
 * Lists three named BIP32 key-derivation variants that a caller can choose between.
 */
package com.zenmeren.cardano.client.crypto.bip32;

public enum Bip32Type {
    ICARUS,
    LEDGER,
    TREZOR
}

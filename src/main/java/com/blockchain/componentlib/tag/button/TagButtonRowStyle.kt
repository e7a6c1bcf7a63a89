/*
 * Chooses between an elevated and a bordered look for a row of tag buttons.
 */
package com.blockchain.componentlib.tag.button

enum class TagButtonRowStyle {
    Elevated,
    Bordered;
}

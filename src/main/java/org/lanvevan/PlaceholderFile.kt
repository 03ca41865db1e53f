/*
 * Top level of one JSON file; placeholders stays null when the key is absent.
 */
package org.lanvevan

data class PlaceholderFile(
    val placeholders: List<PlaceholderConfig>?
)

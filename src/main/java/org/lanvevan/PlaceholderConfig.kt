/*
 * One placeholder definition: the text to resolve and its ordered rules.
 */
package org.lanvevan

data class PlaceholderConfig(
    val placeholderid: String,
    val placeholder: String,
    val rules: List<PlaceholderRule>
)

/*
 * One condition-to-text mapping; a null condition serves as the fallback.
 */
package org.lanvevan

data class PlaceholderRule(
    val condition: String?,
    val text: String,
    val permission: String? = null
)

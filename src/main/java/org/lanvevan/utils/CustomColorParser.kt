package org.lanvevan.utils

import net.minecraft.class_2561

object CustomColorParser {
    private val formatCode = Regex("&([0-9a-fk-orA-FK-OR])")

    /**
     * Turns each & followed by a colour or format code into that § code and returns the literal
     * text; any other & stays as written.
     */
    fun processAllFormats(text: String): class_2561 {
        return class_2561.method_43470(text.replace(formatCode, "§$1"))
    }
}

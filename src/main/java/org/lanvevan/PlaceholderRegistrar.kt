/*
 * Registers each loaded config as a placeholder under the pm namespace. When a placeholder is
 * resolved, its configured placeholder string goes through the placeholder parser, and the rules
 * are scanned in file order for the first condition that fits the result. A blank or failed result
 * instead takes the first rule with a null condition. The chosen rule's text is parsed again for
 * placeholders and then for color codes.
 */
package org.lanvevan

import eu.pb4.placeholders.api.PlaceholderContext
import eu.pb4.placeholders.api.PlaceholderResult
import eu.pb4.placeholders.api.Placeholders
import net.minecraft.class_2561
import net.minecraft.class_2960
import org.lanvevan.utils.CustomColorParser
import java.time.LocalTime
import java.time.format.DateTimeFormatter

object PlaceholderRegistrar {
    /** Removed again on the next registration, so a placeholder dropped from the files is no longer served. */
    private val registered = mutableListOf<class_2960>()

    fun registerPlaceholders() {
        registered.forEach { Placeholders.remove(it) }
        registered.clear()
        for (config in PlaceholderLoader.placeholderConfigs) {
            val placeholderIdentifier = class_2960.method_60655("pm", config.placeholderid)
            // The lambda captures this config object, so a reload only changes behaviour once the
            // handler is registered again.
            Placeholders.register(placeholderIdentifier) { ctx, _ ->
                handlePlaceholder(config, ctx)
            }
            registered += placeholderIdentifier
        }
    }

    private fun handlePlaceholder(config: PlaceholderConfig, ctx: PlaceholderContext): PlaceholderResult {
        val inputValue = parsePlaceholder(config.placeholder, ctx)

        // A null input skips all comparisons: for example, a value that resolves to blank gets the
        // first null-condition rule, or empty text if there is none.
        val outputText = if (inputValue == null) {
            applyNullCondition(config.rules, ctx)
        } else {
            applyRules(config.rules, inputValue, ctx)
        }

        return PlaceholderResult.value(outputText)
    }

    private fun parsePlaceholder(placeholder: String, ctx: PlaceholderContext): String? {
        return try {
            val parsedText = Placeholders.parseText(class_2561.method_43470(placeholder), ctx)
            parsedText.string.ifBlank { null }
        } catch (e: Exception) {
            println("Error parsing placeholder: $placeholder - ${e.message}")
            null
        }
    }

    private fun applyNullCondition(rules: List<PlaceholderRule>, ctx: PlaceholderContext): class_2561 {
        for (rule in rules) {
            if (rule.condition == null) {
                return processText(rule.text, ctx)
            }
        }
        return class_2561.method_43470("")
    }

    /**
     * The first match wins, so rule order matters. With the example rules, health 2 matches <3
     * before <6, while 5 skips <3 and matches <6. A null condition always matches.
     */
    private fun applyRules(rules: List<PlaceholderRule>, inputValue: String, ctx: PlaceholderContext): class_2561 {
        for (rule in rules) {
            if (checkCondition(rule.condition, inputValue)) {
                return processText(rule.text, ctx)
            }
        }
        return class_2561.method_43470("")
    }

    private fun checkCondition(condition: String?, inputValue: String): Boolean {
        return try {
            if (condition == null) {
                return true
            }
            // Leading symbols form the operator, the rest is the value to compare against
            val operator = condition.takeWhile { !it.isLetterOrDigit() && it !in setOf('-', ':') }
            // For example, "<=10" gives the operator "<=" and the value "10", and in ">-5" the '-'
            // ends the operator, leaving the value "-5".
            val value = condition.drop(operator.length)

            // Only the condition side is tested as a time, so a non-time input throws in
            // LocalTime.parse and the catch returns false.
            val isTime = Regex("\\d{1,2}:\\d{2}(:\\d{2})?").matches(value)
            val bothNumbers = value.toDoubleOrNull() != null && inputValue.toDoubleOrNull() != null

            // = and ! compare as strings only when the value is not a time and the two sides are
            // not both numbers, so input "5.0" satisfies "=5". A bare value such as "5" has an
            // empty operator and never matches.
            when (operator) {
                "=" if !isTime && !bothNumbers -> inputValue == value
                "!" if !isTime && !bothNumbers -> inputValue != value
                else -> {
                    // Times support only <, >, = and !; any other operator, such as <=, >= or %,
                    // gives false.
                    if (isTime) {
                        val conditionTime = LocalTime.parse(value, DateTimeFormatter.ofPattern("H:m[:s]"))
                        val inputTime = LocalTime.parse(inputValue, DateTimeFormatter.ofPattern("H:m[:s]"))

                        when (operator) {
                            "<" -> inputTime.isBefore(conditionTime)
                            ">" -> inputTime.isAfter(conditionTime)
                            "=" -> inputTime == conditionTime
                            "!" -> inputTime != conditionTime
                            else -> false
                        }
                    } else if (bothNumbers) {
                        val inputNumber = inputValue.toDouble()
                        val conditionNumber = value.toDouble()

                        // % tests divisibility: input 12 with "%4" gives 12 % 4 = 0.0, so true.
                        // With "%0" the remainder is NaN, so false.
                        when (operator) {
                            "<" -> inputNumber < conditionNumber
                            ">" -> inputNumber > conditionNumber
                            "=" -> inputNumber == conditionNumber
                            "!" -> inputNumber != conditionNumber
                            "<=" -> inputNumber <= conditionNumber
                            ">=" -> inputNumber >= conditionNumber
                            "%" -> inputNumber % conditionNumber == 0.0
                            else -> false
                        }
                    } else {
                        false
                    }
                }
            }
        } catch (e: Exception) {
            println("Error checking condition: $condition with input value: $inputValue - ${e.message}")
            false
        }
    }

    private fun processText(rawText: String, ctx: PlaceholderContext): class_2561 {
        return try {
            val parsedText = Placeholders.parseText(class_2561.method_43470(rawText), ctx)
            // Only the plain string of the parsed text is kept, so styling from nested
            // placeholders is lost, and only the formats CustomColorParser handles apply.
            CustomColorParser.processAllFormats(parsedText.string)
        } catch (e: Exception) {
            println("Error processing text: $rawText - ${e.message}")
            class_2561.method_43470("Error")
        }
    }
}

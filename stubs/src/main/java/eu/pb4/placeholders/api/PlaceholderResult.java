package eu.pb4.placeholders.api;

import net.minecraft.class_2561;

/** Stand-in for Text Placeholder API's result: the text a placeholder gives. */
public record PlaceholderResult(class_2561 text) {
    public static PlaceholderResult value(class_2561 text) {
        return new PlaceholderResult(text);
    }
}

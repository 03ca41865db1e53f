package eu.pb4.placeholders.api;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

/** Stand-in for Text Placeholder API: registered %namespace:path% placeholders, filled into texts. */
public final class Placeholders {
    private static final Map<class_2960, PlaceholderHandler> handlers = new HashMap<>();
    private static final Pattern PLACEHOLDER = Pattern.compile("%([a-z0-9_.-]+):([a-z0-9_./-]+)%");

    public static void register(class_2960 id, PlaceholderHandler handler) {
        handlers.put(id, handler);
    }

    public static void remove(class_2960 id) {
        handlers.remove(id);
    }

    /** Replaces each registered %namespace:path% with its handler's text; any other stays as written. */
    public static class_2561 parseText(class_2561 text, PlaceholderContext context) {
        // Only the flat string is parsed here, dropping styles and leaving %id argument%
        // unmatched; the real API keeps styles and passes arguments.
        Matcher matcher = PLACEHOLDER.matcher(text.getString());
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            PlaceholderHandler handler = handlers.get(new class_2960(matcher.group(1), matcher.group(2)));
            String value = handler == null ? matcher.group() : handler.onPlaceholderRequest(context, null).text().getString();
            matcher.appendReplacement(result, Matcher.quoteReplacement(value));
        }
        return class_2561.method_43470(matcher.appendTail(result).toString());
    }
}

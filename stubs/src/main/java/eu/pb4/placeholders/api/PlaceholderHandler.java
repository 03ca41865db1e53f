package eu.pb4.placeholders.api;

/** Stand-in for Text Placeholder API's handler: gives a placeholder's result in a context. */
@FunctionalInterface
public interface PlaceholderHandler {
    PlaceholderResult onPlaceholderRequest(PlaceholderContext context, String argument);
}

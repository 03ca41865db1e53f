package eu.pb4.placeholders.api;

/** Stand-in for Text Placeholder API's context, handed through to each placeholder's handler. */
public final class PlaceholderContext {
}

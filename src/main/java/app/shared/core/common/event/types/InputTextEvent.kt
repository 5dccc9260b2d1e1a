package app.shared.core.common.event.types

/** Posted by the text input screen with the whole text after each change. */
class InputTextEvent(val text: String)

package app.event.model

/** Posted on the event bus when the current navigation tab is tapped again. */
class NavigationTapEvent

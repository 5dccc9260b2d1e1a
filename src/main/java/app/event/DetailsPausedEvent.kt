package app.event

/** Posted on the event bus when an artwork's page goes to the background. */
class DetailsPausedEvent

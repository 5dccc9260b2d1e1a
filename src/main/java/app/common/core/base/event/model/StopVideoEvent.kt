package app.common.core.base.event.model

/**
 * Posted on the event bus to stop the video that is playing.
 */
class StopVideoEvent

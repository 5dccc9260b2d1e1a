package lib.app.core.common.event.events

/** Posted when the mask canvas is zoomed or panned. */
class MaskScaleChangedEvent

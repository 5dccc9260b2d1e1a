package app.core.common.base.event.model

/** Asks the editor to show one of its panels; 0 is the text input. */
class PanelEvent(val panel: Int)

package app.client.main.core.event.message

/** Posted (sticky) to show the tab with this id, e.g. an album's feed tab by its source id. */
class TabSelectEvent(val tabId: String?)

package app.shared.core.common.event.types

/** Posted when the text input screen closes. */
class ParamMap

package app.lib.core.base.event.model

/** Posted when the editor's undo stack changes: whether there is something to undo. */
class UndoStateEvent(val undoable: Boolean)

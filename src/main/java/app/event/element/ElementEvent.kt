package app.event.element

/**
 * Posted on the event bus when the element panel asks for a new element: type 0 a label (text),
 * 1 a bubble, 2 a shape, 3 a mask.
 */
class ElementEvent(val type: Int)

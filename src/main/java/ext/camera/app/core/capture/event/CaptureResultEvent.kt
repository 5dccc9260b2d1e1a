package ext.camera.app.core.capture.event

/**
 * What the camera captured in pick mode: the uri of the picture or video, handed to the picker.
 */
class CaptureResultEvent(val uri: String)

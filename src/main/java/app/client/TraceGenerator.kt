package app.client

object TraceGenerator {

    /** The trace of where the device is: latitude and longitude, comma-separated. */
    fun generate(latitude: Float, longitude: Float): String = "$latitude,$longitude"
}

package app.settings

/**
 * Whether the app's web pages accept a certificate that fails verification. Off unless a debug
 * setting turns it on.
 */
object SslSettings {

    @JvmStatic
    var ignoreSslError = false

    @JvmStatic
    fun shouldIgnoreSslError(): Boolean = ignoreSslError
}

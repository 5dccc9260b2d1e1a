package app.config

/** A presenter that its view starts once the view exists and stops when it is destroyed. */
interface Startable {
    fun start()

    fun stop()
}

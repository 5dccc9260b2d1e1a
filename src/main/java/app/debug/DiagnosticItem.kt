package app.debug

/**
 * One check of the network diagnosis. [execute] runs it on the caller's (worker) thread; what it
 * finds reaches the callback line by line, under a new entry of its own.
 */
abstract class DiagnosticItem {

    interface Callback {
        /** Adds a line to the current entry. */
        fun onResult(result: String)

        /** Starts a new entry. */
        fun onNewLine()
    }

    private var callback: Callback? = null

    fun execute(callback: Callback) {
        this.callback = callback
        callback.onNewLine()
        try {
            runPasteurTest()
        } catch (e: Exception) {
            print(e.toString())
        } finally {
            this.callback = null
        }
    }

    /** Runs the check, reporting through [print]. */
    abstract fun runPasteurTest()

    fun print(text: String) {
        callback?.onResult(text)
    }
}

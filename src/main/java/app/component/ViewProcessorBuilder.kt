/*
 * Collects a ViewProcessorContext and builds a ViewProcessor from it. build throws
 * IllegalArgumentException when viewProcessorContext was never called, and only builder() creates
 * instances.
 */
package app.component

class ViewProcessorBuilder private constructor() {
    private var processorContext: ViewProcessorContext? = null

    fun viewProcessorContext(context: ViewProcessorContext): ViewProcessorBuilder = apply { processorContext = context }

    fun build(): ViewProcessor = ViewProcessor(requireNotNull(processorContext) { "a ViewProcessorContext is needed" })

    companion object {
        @JvmStatic
        fun builder() = ViewProcessorBuilder()
    }
}

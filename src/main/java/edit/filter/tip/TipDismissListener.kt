/*
 * Declares a dismiss callback that carries a persist flag and has an empty default body.
 */
package edit.filter.tip

interface TipDismissListener {

    fun onDismiss2(persist: Boolean) {}
}

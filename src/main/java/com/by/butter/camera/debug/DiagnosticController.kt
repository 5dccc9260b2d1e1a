/*
 * Runs a fixed sequence of diagnostic checks on a background thread and lists their text output on
 * the network diagnostic screen. Pressing the start button clears earlier output and starts a
 * worker thread. That thread executes each check in order, passing this controller as the
 * callback. Checks call onNewLine to open a new list entry and onResult to append a line to the
 * latest entry, and both change the results list only on the UI thread. When the loop ends, the
 * collected text goes to the clipboard and the button is re-enabled with its rerun label.
 */
package com.by.butter.camera.debug

import android.annotation.TargetApi
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.Button
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.by.butter.camera.R
import com.by.butter.camera.widget.styled.ButterTextView

import app.common.toast.ToastUtils
import app.debug.DiagnosticItem
import app.core.shared.base.diagnostic.DnsDiagnosticItem
import app.core.shared.base.diagnostic.HttpDiagnosticItem
import app.core.shared.base.diagnostic.NetworkDiagnosticItem
import app.debug.PasteurDiagnosticItem
import app.core.shared.base.adapter.BaseListAdapter

class DiagnosticController(
    val activity: NetworkDiagnosticActivity,
) : DiagnosticItem.Callback {
    companion object {
        /**
         * Checks run in array order, and each finished check advances the progress bar by an equal
         * share, so with these eight entries the bar moves in steps of 12 or 13.
         */
        private val checks: Array<DiagnosticItem> =
            arrayOf(
                NetworkDiagnosticItem(),
                DnsDiagnosticItem(),
                HttpDiagnosticItem("cdn", "https://m0-file2.company.example/shop/no-image.png"),
                HttpDiagnosticItem("company", "http://company.example/"),
                HttpDiagnosticItem("api", "http://api.company.example/v4/public/images"),
                HttpDiagnosticItem("script", "https://m0-file2.company.example/js/vue/2.5.16/vue.min.js"),
                HttpDiagnosticItem("script2", "https://web.company.example/shop/index/index.a0aedf87.js"),
                PasteurDiagnosticItem(),
            )
    }

    @BindView(R.id.btn_start_diagnostic)
    lateinit var startDiagnostic: Button

    @BindView(R.id.progress_bar)
    lateinit var progressBar: ProgressBar

    @BindView(R.id.list_result)
    lateinit var resultsList: ListView

    /**
     * Created on first access, which happens in init.
     */
    private val adapter: ResultsAdapter by lazy { ResultsAdapter(activity) }

    /**
     * Each entry is one block of text built up by onNewLine and onResult, and it is changed only
     * on the UI thread.
     */
    private val results = mutableListOf<String>()

    init {
        // Must run before the adapter is attached, because resultsList is a lateinit field filled
        // by this bind call.
        ButterKnife.bind(this, activity)
        adapter.items = results
        resultsList.adapter = adapter
    }

    /**
     * Called from the worker thread when the checks end. It joins every entry with a trailing
     * newline, so entries "A" and "B" become "A\nB\n", then sets that as the clipboard text and
     * shows a toast.
     */
    private fun copyResultsToClipboard() {
        if (!activity.isAlive()) {
            return
        }
        runOnUiThread {
            activity
                .also {
                    val builder = StringBuilder()

                    for (r in results) {
                        builder.append(r).append("\n")
                    }

                    val clipboard =
                            it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(
                            ClipData.newPlainText("diagnostic result", builder.toString()))
                    ToastUtils.show(R.string.finish_diagnostic_toast)
                }
        }
    }

    /**
     * Body of the worker thread started by startDiagnostic, so UI changes are posted with
     * runOnUiThread.
     */
    private fun runChecks() {
        // Stops early once the activity is gone, but still reports what was collected
        for ((index, diagnosticItem) in checks.withIndex()) {
            if (activity.isAlive()) {
                diagnosticItem.execute(this)
                // Integer division after each check: the third of eight checks gives 3 * 100 / 8 =
                // 37, and the last gives exactly 100.
                val progress: Int = (index + 1) * 100 / checks.size
                runOnUiThread {
                    progressBar.progress = progress
                }
            } else {
                break
            }
        }
        // Reached even after an early break, but copyResultsToClipboard returns at once if the
        // activity is no longer alive.
        copyResultsToClipboard()
        // Re-enables the button and switches its label to the rerun text.
        updateButtonState(true)
    }

    /**
     * Runs on the UI thread from the button click, so the list is cleared and the adapter notified
     * directly before the worker starts.
     */
    @OnClick(R.id.btn_start_diagnostic)
    fun startDiagnostic() {
        updateButtonState(false)
        results.clear()
        progressBar.progress = 0
        adapter.notifyDataSetChanged()
        Thread { runChecks() }.start()
    }

    /**
     * Posts to the UI thread because it is called both from the click handler and from the worker
     * thread.
     */
    private fun updateButtonState(enabled: Boolean) =
            runOnUiThread {
                startDiagnostic.isEnabled = enabled
                startDiagnostic.text =
                        activity.resources.getString(if (enabled) R.string.rediagnose else R.string.diagnosing)
            }

    /**
     * Shows each result block as a small-font text view, reusing the recycled view when the list
     * passes one in.
     */
    inner class ResultsAdapter(
        context: Context,
    ) : BaseListAdapter<String>(context) {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup,
        ): View {
            // Recycled views are always ones created below, so the cast to TextView holds.
            var view: TextView? = convertView as TextView?
            if (view == null) {
                view = ButterTextView(activity)
                view.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
                view.textSize = 8f
            }
            view.text = items[position]

            return view
        }
    }

    /**
     * Appends the result as a new line of the last entry, creating an empty entry first if none
     * exists. An empty entry plus "ok" becomes "\nok".
     */
    override fun onResult(result: String) {
        runOnUiThread {
            if (results.isEmpty()) {
                results.add("")
            }
            results[results.size - 1] = StringBuilder(results[results.size - 1]).append("\n").append(result).toString()
            adapter.notifyDataSetChanged()
            // Scrolls to the newest entry so output stays in view while checks run.
            resultsList.setSelection(adapter.count - 1)
        }
    }

    /**
     * Starts an empty entry that later onResult calls fill.
     */
    override fun onNewLine() {
        runOnUiThread {
            results.add("")
            adapter.notifyDataSetChanged()
            resultsList.setSelection(adapter.count - 1)
        }
    }

    private fun runOnUiThread(f: () -> Unit) {
        activity.runOnUiThread(f)
    }
}

/*
 * Stacks a horizontal RecyclerView of hot words above a vertical list of history rows, and sends
 * taps on either to the one OnHotWordClickListener. init() loads hot terms from the cached
 * SearchQuery and history from a JSON string in the preferences. addHistory changes only the
 * in-memory list and redraws it. Nothing is stored until saveHistory, which writes the list back
 * as JSON, so calls should run init, then addHistory, then saveHistory.
 */
package com.by.butter.camera.search.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.ApiConfig
import app.search.realm.HotTerm
import app.search.realm.SearchQuery
import app.storage.realm.RealmCache
import app.util2.PreferenceUtil
import com.by.butter.camera.adapter.HotWordAdapter
import com.google.gson.reflect.TypeToken

/**
 * What a search offers before anything is typed: the hot words the backend recommends and the
 * queries searched before (newest first, kept in the preferences by [saveHistory]). Tapping one
 * searches it.
 */
class SearchRecommendationView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface OnHotWordClickListener {
        fun onSearch(query: String)
    }

    /**
     * While unset, taps on hot words and history rows do nothing.
     */
    private var listener: OnHotWordClickListener? = null
    private val history = mutableListOf<String>()
    private val hotWordAdapter = HotWordAdapter(context)
    private val historyViews = LinearLayout(context).apply { orientation = VERTICAL }

    init {
        orientation = VERTICAL
        addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = hotWordAdapter
        })
        addView(historyViews)
        hotWordAdapter.clickListener = object : HotWordAdapter.OnHotWordClickListener {
            override fun onHotWordClick(term: HotTerm?) {
                // Terms with no name are ignored.
                term?.name?.let { listener?.onSearch(it) }
            }
        }
    }

    fun setOnHotWordClickListener(listener: OnHotWordClickListener) {
        this.listener = listener
    }

    /** Shows the cached hot words and the saved history. */
    fun init() {
        // With no cached SearchQuery, the adapter gets null.
        hotWordAdapter.setItems(RealmCache.findFirst(SearchQuery::class.java)?.hotTermsOrEmpty)
        history.clear()
        // A missing or empty stored string leaves the history empty.
        PreferenceUtil.getString(context, HISTORY_KEY)?.takeIf { it.isNotEmpty() }?.let {
            history.addAll(ApiConfig.GsonHolder.gson.fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type))
        }
        showHistory()
    }

    /** Puts the query at the head of the history, once. */
    fun addHistory(query: String?) {
        if (query.isNullOrEmpty()) return
        // Example with MAX_HISTORY 10: in [a..j], adding "c" removes it and reinserts it at the
        // front, giving c,a,b,d..j. Adding a new "k" makes 11 entries, and the loop trims the last
        // one, "j".
        history.remove(query)
        history.add(0, query)
        while (history.size > MAX_HISTORY) history.removeAt(history.size - 1)
        showHistory()
    }

    fun saveHistory() {
        // Stores the whole list as a JSON array such as ["c","a"], in the format init reads back.
        PreferenceUtil.putString(context, HISTORY_KEY, ApiConfig.GsonHolder.gson.toJson(history))
    }

    private fun showHistory() {
        // Rows are rebuilt from scratch each time, in list order, newest first.
        historyViews.removeAllViews()
        for (query in history) {
            historyViews.addView(TextView(context).apply {
                text = query
                setOnClickListener { listener?.onSearch(query) }
            })
        }
    }

    companion object {
        private const val HISTORY_KEY = "template_search_history"
        private const val MAX_HISTORY = 10
    }
}

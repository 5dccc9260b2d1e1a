/*
 * Paged, scrollable list of templates whose source is left to subclasses through fetchTemplates.
 * loadTemplates runs the fetch on the io scheduler and handles the result on the main thread. It
 * then replaces or appends the adapter items and stores the next page's URL, and the scroll
 * listener calls loadTemplates(false) to fetch that page. loadDisposable marks a request in
 * flight, and attached decides whether results are applied. Views and the adapter exist only after
 * onFinishInflate, so loading must not start earlier.
 */
package com.by.butter.camera.widget.edit

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindDimen
import butterknife.BindView
import butterknife.ButterKnife
import com.by.butter.camera.R
import com.by.butter.camera.entity.edit.Template
import com.by.butter.camera.widget.LoadingFooter
import com.by.butter.camera.widget.LoadingView
import com.by.butter.camera.widget.styled.ButterDraweeView
import feed.adapter.BaseRecyclerAdapter
import app.net.callback.SingleResultCallback
import app.view.RemoveDefaultChangeAnimation
import app.model.PagedResponse
import f.d.a.a.q0.feed.LoadMoreListener
import app.widget.feed.RecyclerItemClickListener
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmField

/**
 * 模板列表。
 */
abstract class TemplatesListLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    companion object {

        const val initialPage = 2
    }

    /**
     * Implemented by the host to receive item taps and the outcome of each refresh.
     */
    interface Callback {
        fun onTemplateClick(template: Template)

        fun onTemplatesLoaded(hasTemplates: Boolean)
    }

    /**
     * URL of the next page from the last response; null requests the first page, and after a load
     * it means there are no more pages.
     */
    private var nextPageUrl: String? = null

    private var loadDisposable: Disposable? = null

    private val inflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    /**
     * 底部加载进度。
     */
    private lateinit var loadingFooter: LoadingFooter

    /**
     * 底部加载进度展开时的高度。
     */
    @BindDimen(R.dimen.loading_footer_height_expand)
    @JvmField
    var expandLoadingFooterHeight: Int = 0

    /**
     * 模板列表。
     */
    @BindView(R.id.templates)
    lateinit var templateRecyclerView: RecyclerView

    /**
     * 自动加载监听。
     */
    private lateinit var onLoadMoreListener: LoadMoreListener

    /**
     * 标识是否在加载中。
     */
    private val loadingTemplates: Boolean
        get() = !(loadDisposable?.isDisposed ?: true)

    /**
     * 模板内部间隔。
     */
    @BindDimen(R.dimen.template_collections_template_padding)
    @JvmField
    var templatePadding = 0

    /**
     * 模板适配器。
     */
    private lateinit var templateAdapter: TemplateAdapter

    /**
     * 屏幕中央的进度。
     */
    @BindView(R.id.loading_view)
    lateinit var loadingView: LoadingView

    var callback: Callback? = null

    /**
     * 是否处于附加状态；为 false 时取消加载，并忽略加载结果。
     */
    var attached: Boolean = false
        set(value) {
            field = value
            // Detaching disposes any request in flight, and onSuccess also checks this flag, so
            // late results are dropped.
            if (!value) {
                cancelLoading()
            }
        }

    private fun hideLoadingFooter() {
        loadingFooter.hide()
    }

    private fun showLoadingFooter() {
        loadingFooter.show()
    }

    init {
        // Inflates the list layout into this view, supplying the children that ButterKnife binds
        // in onFinishInflate.
        inflater.inflate(R.layout.templates_list, this, true)
        setBackgroundColor(Color.WHITE)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        ButterKnife.bind(this, this)

        // Inflated against this parent without attaching it, so it gets layout params, whose
        // height is then set to the expanded size; the adapter shows it as its footer.
        loadingFooter =
            inflater.inflate(R.layout.loading_footer, this, false) as LoadingFooter
        loadingFooter.layoutParams = loadingFooter.layoutParams.apply {
            height = expandLoadingFooterHeight
        }

        onLoadMoreListener = object : LoadMoreListener(context) {
            override fun onLoadMore() {
                loadTemplates(false)
            }
        }

        templateAdapter = TemplateAdapter().apply {
            setFooter(loadingFooter)
        }

        templateRecyclerView.addOnScrollListener(onLoadMoreListener)
        templateRecyclerView.adapter = templateAdapter
        templateRecyclerView.RemoveDefaultChangeAnimation()
        templateRecyclerView.addOnItemTouchListener(object :
            RecyclerItemClickListener(templateRecyclerView.context) {
            override fun onItemClick(position: Int) {
                // Positions for which getItem returns null are ignored.
                templateAdapter.getItem(position)?.let { template ->
                    callback?.onTemplateClick(template)
                }
            }
        })
    }

    /**
     * 清除模板列表。
     */
    fun clearTemplates() {
        templateAdapter.setItems(null)
    }

    fun cancelLoading() {
        loadDisposable?.dispose()
        loadDisposable = null
    }

    /**
     * 获取是否有数据。
     */
    fun hasData(): Boolean {
        return templateAdapter.itemCount > 0
    }

    abstract fun fetchTemplates(nextUrl: String?): Single<PagedResponse<Template>>

    fun loadTemplates(refresh: Boolean) {
        // A refresh drops any request in flight, shows the central spinner and restarts from the
        // first page.
        if (refresh) {
            cancelLoading()
            loadingView.startLoading()
            nextPageUrl = null
        } else {
            // loadingTemplates is true only while loadDisposable is set and not disposed, so a
            // second scroll trigger during a fetch is ignored.
            if (loadingTemplates) {
                // A request is ongoing, do nothing.
                return
            }
            hideLoadingFooter()
        }

        // doFinally clears this once the request ends or is disposed, which lets the next
        // load-more through.
        loadDisposable = fetchTemplates(nextPageUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(
                Consumer {
                    loadingFooter.show()
                    showLoadingFooter()
                }
            )
            .doFinally(
                Action {
                    loadDisposable = null
                }
            )
            .subscribeWith(object : SingleResultCallback<PagedResponse<Template>>() {
                override fun onSuccess(result: PagedResponse<Template>) {
                    // Results arriving after detach are discarded without touching the views.
                    if (!attached) return
                    result.pageInfo?.let { pageInfo ->
                        nextPageUrl = pageInfo.referrer
                        val templates = result.data
                        if (refresh) {
                            templateAdapter.setItems(templates)
                            // Reports whether the refresh produced any template; a null or empty
                            // list reports false.
                            callback?.onTemplatesLoaded(!templates.isNullOrEmpty())
                        } else {
                            templateAdapter.addItems(templates)
                        }
                        hideLoadingFooter()
                        onLoadMoreListener.setHasMore(nextPageUrl != null)
                        onLoadMoreListener.reset()
                        // Stops the central spinner that a refresh started.
                        loadingView.setFinished(true)
                    }
                }

                override fun onError(e: Throwable) {
                    // On failure the spinner and footer are cleared, but only a refresh notifies
                    // the callback, with false.
                    super.onError(e)
                    loadingView.setFinished(true)
                    hideLoadingFooter()
                    if (refresh) {
                        callback?.onTemplatesLoaded(false)
                    }
                }
            })
    }

    inner class TemplateAdapter : BaseRecyclerAdapter<Template, ImageViewHolder>() {
        /**
         * 绑定viewHolder。
         */
        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)

            getItem(position)?.let { template ->
                holder.imageView.apply {
                    // Each cell is shaped by the template's aspect ratio and loads its standard
                    // picture URL, which is null when pictureSet is missing.
                    aspectRatio = template.aspectRatio
                    setImageUri(
                        template.pictureSet?.standardUrl, resize = true
                    )
                }
            }
        }

        /**
         * 创建viewHolder。
         */
        override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            // The cast requires the layout's root to be a ButterDraweeView; any other root type
            // throws ClassCastException.
            val itemView =
                inflater.inflate(
                    R.layout.edit_item_more_template, parent, false
                ) as ButterDraweeView
            return ImageViewHolder(itemView)
        }
    }

    /**
     * 模板图片viewholder。
     */
    class ImageViewHolder(val imageView: ButterDraweeView) : RecyclerView.ViewHolder(imageView)
}

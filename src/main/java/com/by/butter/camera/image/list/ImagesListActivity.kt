/*
 * Opens an image list whose kind comes from the "src" query parameter of the intent's data URI.
 * Only values in SUPPORTED_SOURCES are accepted; any other value, or a missing one, shows an error
 * toast and finishes. The screen creates or restores an ImagesListFragment under TAG, pairs it
 * with a new ImagesListPresenter for that source, and builds the title from the "count" intent
 * extra.
 */
package com.by.butter.camera.image.list

import android.os.Bundle
import app.base.activity.BaseActivity
import app.common.toast.ToastUtils
import app.feed.list.ImagesListPresenter
import butterknife.ButterKnife
import butterknife.OnClick
import com.by.butter.camera.R

class ImagesListActivity : BaseActivity() {
    companion object ImagesListActivityCompanion {
        const val TAG = "ImagesListActivity"
        /**
         * Checked by exact, case-sensitive membership.
         */
        val SUPPORTED_SOURCES = listOf("likes")
    }

    private fun showErrorAndFinish() {
        ToastUtils.show(R.string.error_value_empty)
        finish()
    }

    private fun bindSource(fragment: ImagesListFragment, source: String) {
        fragment.accept(ImagesListPresenter(fragment, source))
    }
    @OnClick(R.id.title_bar_back)
    override fun onBackPressed() {
        super.onBackPressed()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_liked_images)
        ButterKnife.bind(this)

        // Returning inside run leaves onCreate, so nothing below runs without a source.
        val source = intent?.data?.getQueryParameter("src") ?: run {
            showErrorAndFinish()
            return
        }
        if (source in SUPPORTED_SOURCES) {
            if (savedInstanceState == null) {
                val fragment = ImagesListFragment()
                bindSource(fragment, source)
                val transaction = supportFragmentManager.beginTransaction()
                transaction.add(R.id.content, fragment, TAG)
                transaction.commit()
                // Runs the add at once instead of on a later pass.
                supportFragmentManager.executePendingTransactions()
            } else {
                (supportFragmentManager.findFragmentByTag(TAG) as? ImagesListFragment)?.apply {
                    bindSource(this, source)
                } ?: kotlin.run {
                    finish()
                    return
                }
            }
            // "count" defaults to 0 when the extra is absent.
            title = getString(R.string.liked_pics_title, this.intent.getIntExtra("count",0).toString())
        } else {
            showErrorAndFinish()
        }
    }
}

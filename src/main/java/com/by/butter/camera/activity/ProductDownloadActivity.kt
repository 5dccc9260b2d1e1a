/*
 * Turns a deep link into a product download for a WebView page: the URI query holds either a JSON
 * list of privileges or an order id, and both are resolved into a list of DownloadSchema. Control
 * runs from onCreate through fetchDownloadProducts or fetchOrderProducts into subscribeToDownload,
 * then proceedWithProducts, a storage-permission check, onPermissionsGranted, a Wi-Fi check and
 * finally prepareDownload. The fields productItems, downloadCompleted and disposable are shared
 * across these steps. The error paths, the empty list and the download dialog's callbacks all end
 * in finish, which reports downloadCompleted to the WebView named by the web_view_id extra.
 */
package com.by.butter.camera.activity

import android.Manifest
import android.app.Dialog
import android.os.Bundle
import app.base.activity.BaseActivity
import app.common.AppUtils
import app.common.PasteurLog
import app.config.ApiConfig
import f.d.a.a.dialog.DownloadDialog
import app.download.schema.DownloadManager
import app.download.schema.DownloadSchema
import app.download.schema.DownloadTask
import app.download.schema.MaterialSchema
import app.network.ShopService
import app.storage.realm.RealmPersistence
import com.by.butter.camera.R
import com.by.butter.camera.entity.ProductItemSchema
import com.by.butter.camera.entity.privilege.Privileges
import com.by.butter.camera.entity.shop.OrderRequest
import com.by.butter.camera.permission.Permissions
import com.by.butter.camera.productdownload.widget.RetrieveProductDialog
import com.by.butter.camera.util.dialog.ButterBottomSheetDialog
import com.by.butter.camera.widget.web.WebViewContainer
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID

/**
 * 用于给外部 WebView 跳转请求资源下载。
 */
@Permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, requestOnNeeded = true)
class ProductDownloadActivity : BaseActivity() {
    private val gson = ApiConfig.GsonHolder.gson
    private var progressDialog: Dialog? = null
    /**
     * Sent to the WebView by finish; it is set true for an empty product list or a dialog closed
     * in the foreground, and false on a download error.
     */
    private var downloadCompleted = false
    /**
     * Holds the running fetch so that onDestroy can dispose it; doFinally sets it back to null.
     */
    private var disposable: Disposable? = null

    /**
     * Written by proceedWithProducts and read again after the permission result, because the
     * permission request interrupts the flow.
     */
    private var productItems: List<DownloadSchema>? = null

    private fun getWebViewId(): String? = intent?.getStringExtra("web_view_id")

    private fun reportPrivilegesToWebView() {
        getWebViewId()?.let {
            // The boolean is written straight into the script, so the page receives
            // onPrivilegesDownloaded(true) or onPrivilegesDownloaded(false).
            val script = "javascript:nativeCallbacks.onPrivilegesDownloaded($downloadCompleted)"
            PasteurLog.warn(LOG_TAG, "report to WebView: $script")
            WebViewContainer.executeScript(it, script)
        }
    }

    private fun fetchDownloadProducts(items: List<ProductItemSchema>) {
        // Realm and network work starts on the io scheduler; subscribeToDownload moves the result
        // to the main thread.
        val productSingle = createDownloadObservable(items).subscribeOn(Schedulers.io())
        subscribeToDownload(productSingle)
    }

    private fun showNetworkConfirmDialog(items: List<DownloadSchema>) {
        // Hides the retrieve spinner before the sheet appears; the sheet cannot be dismissed, so
        // only confirm (download) or cancel (finish) ends it.
        setRetrieveDialogVisible(false)
        ButterBottomSheetDialog.Builder(this).title(R.string.dialog_download_network_type_hint)
                .addAction(R.string.dialog_confirm)
                .listener(object : ButterBottomSheetDialog.EmptyActionListener() {
                    override fun onAction(id: Int) {
                        prepareDownload(items)
                    }

                    override fun onCancel() {
                        finish()
                    }
                })
                .cancelable(false)
                .build()?.show(supportFragmentManager, LOG_TAG)
    }

    override fun finish() {
        // The retrieve dialog is closed and the result is reported before super.finish(); the zero
        // transition afterwards suppresses the exit animation.
        setRetrieveDialogVisible(false)
        reportPrivilegesToWebView()
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onPermissionResult(granted: Boolean) {
        // Removes every MaterialSchema item, since these are the ones that needed storage
        // permission; for example [material, other] becomes [other]. If nothing is left, the
        // activity shows an error and finishes.
        productItems = productItems?.filter { it !is MaterialSchema }?.toList()
        if (productItems?.isEmpty() == true) {
            showMessageAndFinish(R.string.error_no_permissions)
            return
        }
        onPermissionsGranted()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so that no enter animation plays.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)

        intent?.data?.let {
            setRetrieveDialogVisible(true)

            var privileges: String? = null
            // 解析 query 信息, 当前只考虑存在一个情况的处理: privileges [或者] product
            privileges = it.getQueryParameter(PRIVILEGES_KEY)
            // The privileges parameter takes precedence; the product parameter is only read when
            // privileges is null or empty.
            if (!privileges.isNullOrEmpty()) {
                PasteurLog.info(LOG_TAG, "meed privileges: $privileges")
                val products: List<ProductItemSchema>? = try {
                    gson.fromJson<List<ProductItemSchema>>(privileges, object : TypeToken<List<ProductItemSchema>>() {}.type)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    null
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    null
                }
                // Malformed JSON and an empty array both end here with the same data error.
                if (products == null || products.isEmpty()) {
                    showMessageAndFinish(R.string.product_data_error)
                    return
                }
                fetchDownloadProducts(products)
            }

            // 订单中的产品
            if (privileges.isNullOrEmpty()) {
                val product = it.getQueryParameter(PRODUCT_KEY)
                if (!product.isNullOrEmpty()) {
                    PasteurLog.info(LOG_TAG, "meed product: $product")
                    fetchOrderProducts(product)
                }

                // Neither a privileges nor a product parameter was found, so the link carries
                // nothing to download.
                if (product.isNullOrEmpty()) {
                    showMessageAndFinish(R.string.product_data_error)
                }
            }
        } ?: let {
            // The intent has no data URI at all.
            showMessageAndFinish(R.string.product_data_error)
        }
    }

    override fun onDestroy() {
        // Disposing also fires the doOnDispose handler that subscribeToDownload set up.
        disposable?.let {
            it.dispose()
        }
        super.onDestroy()
    }

    override fun onPermissionsGranted() {
        productItems?.let {
            // On Wi-Fi the download starts at once; otherwise the user must confirm it first.
            if (AppUtils.isWifiConnected(this)) {
                prepareDownload(it)
            } else {
                showNetworkConfirmDialog(it)
            }
        } ?: finish()
    }

    override fun isFullScreen(): Boolean = true

    private fun proceedWithProducts(products: List<DownloadSchema>) {
        // An empty result counts as complete: nothing needs downloading, so the WebView is told
        // true.
        if (products.isEmpty()) {
            downloadCompleted = true
            finish()
            return
        }
        productItems = products
        // Storage permission is asked for only when at least one item is a MaterialSchema.
        val needStoragePermission = products.any {
            it is MaterialSchema
        }
        if (needStoragePermission && !hasPermissions()) {
            requestPermissions()
        } else {
            onPermissionsGranted()
        }
    }

    private fun prepareDownload(products: List<DownloadSchema>) {
        PasteurLog.info(LOG_TAG, "about to prepareDownload: ${products.joinToString(",")}")

        setRetrieveDialogVisible(false)
        // A fresh random token identifies this DownloadTask, and the DownloadDialog is given the
        // same token so it follows exactly this task.
        val token: String = UUID.randomUUID().toString()

        DownloadManager.enqueue(DownloadTask(token, products))

        val downloadDialog = DownloadDialog(this, token)
        downloadDialog.listener = (object : DownloadDialog.Listener {
            override fun onAction(id: String) {
                PasteurLog.warn(LOG_TAG, "on deployed $id")
            }

            // When the dialog is sent to the background, downloadCompleted keeps its earlier value
            // and the activity still finishes.
            override fun onClosed(inBackground: Boolean) {
                if (!inBackground) {
                    downloadCompleted = true
                    PasteurLog.warn(LOG_TAG, "on completed")
                }
                finish()
            }

            override fun onError() {
                PasteurLog.error(LOG_TAG, "on failed")
                downloadCompleted = false
                finish()
            }
        })
        downloadDialog.show()
    }

    private fun createDownloadObservable(items: List<ProductItemSchema>): Single<List<DownloadSchema>> {
        // The Privileges record is refreshed first; once that emits, SchemaMapper builds the
        // download schemas, and a failed refresh reaches onError in subscribeToDownload.
        return RealmPersistence.update(Privileges::class.java, AndroidSchedulers.mainThread())
                .map(SchemaMapper(items))
    }

    private fun fetchOrderProducts(order: String) {
        val observable = ShopService.queryOrder(OrderRequest(order)).flatMap {
            // Collects the items of every product in the order; a null product list or null item
            // lists give an empty list, which proceedWithProducts treats as complete. For example,
            // products holding 2 and 0 items yield 2 items.
            val items = it.products?.flatMap { it.items.orEmpty() }.orEmpty()
            createDownloadObservable(items)
        }.subscribeOn(Schedulers.io())
        subscribeToDownload(observable)
    }

    private fun subscribeToDownload(downloadObservable: Single<List<DownloadSchema>>) {
        downloadObservable.observeOn(AndroidSchedulers.mainThread())
                .doOnDispose {
                    PasteurLog.warn(LOG_TAG, "on dispose")
                    showMessageAndFinish(R.string.product_data_error)
                }
                .doFinally {
                    disposable = null
                }
                .subscribe(object : SingleObserver<List<DownloadSchema>> {
                    override fun onSuccess(products: List<DownloadSchema>) {
                        PasteurLog.info(LOG_TAG, "proceedWithProduct, order response: ${products.joinToString(",")}")
                        proceedWithProducts(products)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        PasteurLog.error(LOG_TAG, "error on subscribe")
                        showMessageAndFinish(R.string.product_data_error)
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Saved so that onDestroy can cancel the fetch that is still running.
                        disposable = d
                    }
                })
    }

    private fun setRetrieveDialogVisible(visible: Boolean) {
        if (visible) {
            // Keeps a second spinner from stacking on top of one that is already showing.
            if (progressDialog?.isShowing == true) {
                return
            }
            progressDialog = RetrieveProductDialog(this).also {
                it.setHint(getString(R.string.payment_waiting_hint))
                it.show()
            }
        } else {
            // Cancelling and clearing the field lets a later call show a new dialog.
            progressDialog?.cancel()
            progressDialog = null
        }
    }

    /**
     * Disables the back key.
     */
    override fun onBackPressed() {}

    companion object {
        /**
         * Query parameter names read from the deep link in onCreate.
         */
        const val PRIVILEGES_KEY = "privileges"
        const val PRODUCT_KEY = "product"
        const val LOG_TAG = "ProductDownloadActivity"
    }
}

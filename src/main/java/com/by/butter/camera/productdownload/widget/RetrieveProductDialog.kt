package com.by.butter.camera.productdownload.widget

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.by.butter.camera.R

/** The waiting dialog shown while products or a payment are being retrieved: a hint, no buttons. */
class RetrieveProductDialog(context: Context) : Dialog(context, R.style.ButterWidget_Dialog) {

    private val hintView: TextView

    init {
        setContentView(R.layout.dialog_retrieve_product)
        setCancelable(false)
        hintView = findViewById(R.id.hint)
    }

    fun setHint(hint: String?) {
        hintView.text = hint
    }
}

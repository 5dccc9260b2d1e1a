/*
 * Hosts the network diagnostic screen: after inflating the layout it creates a
 * DiagnosticController and an UploadController, and each binds its own widgets from the activity,
 * so setContentView must come first. Gallery results are handed to the upload controller, and a
 * support button launches an intent looked up by name.
 */
package com.by.butter.camera.debug

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.by.butter.camera.R

import app.base.activity.BaseActivity
import app.util2.IntentFactory
import app.view.IntentLauncher

class NetworkDiagnosticActivity : BaseActivity() {
    lateinit var diagnosticController: DiagnosticController
    lateinit var uploadController: UploadController

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_diagnostic)
        diagnosticController = DiagnosticController(this)
        uploadController = UploadController(this)
        findViewById<View>(R.id.contract_service).setOnClickListener {
            IntentLauncher.launch(this, IntentFactory.fromName("mechat"))
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        uploadController.onGalleryResult(requestCode, resultCode, data)
    }

    override fun onStop() {
        // Disposes any running upload and restores the start button whenever the screen stops.
        uploadController.cancelUpload()
        super.onStop()
    }
}

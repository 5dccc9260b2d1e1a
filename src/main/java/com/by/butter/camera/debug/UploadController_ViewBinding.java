/*
 * Finds UploadController's upload button, progress bar and output text under a given source view
 * and stores them in its fields; unbind nulls those fields and the target, and a repeated unbind
 * throws.
 */
package com.by.butter.camera.debug;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

/** Written by hand in the form of the given bindings: UploadController has none. */
public class UploadController_ViewBinding implements Unbinder {
  public UploadController target;

  /**
   * Only this two-argument form exists, so the caller supplies the view to search.
   */
  @UiThread
  public UploadController_ViewBinding(UploadController target, View source) {
    this.target = target;

    // Throws when an id is absent or its view has another type.
    target.startUpload = Utils.findRequiredViewAsType(source, R.id.start_upload, "field 'startUpload'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.upload_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.output = Utils.findRequiredViewAsType(source, R.id.upload_output, "field 'output'", EditText.class);
  }

  @Override
  public void unbind() {
    UploadController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startUpload = null;
    target.progressBar = null;
    target.output = null;
  }
}

/*
 * Declares callbacks for recording start, the finished output file and cancellation.
 */
package app.media.recorder;

import java.io.File;

public interface RecordListener {
	void onStart();

	void onFinish(File file);

	void onCancel();
}

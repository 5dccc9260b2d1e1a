/*
 * A bottom sheet whose single action flips whether the signed-in user follows the given user.
 * setup must run before the view is created, because onCreateView reads the user's follow state
 * and id. The click asks UserRepository.follow for the opposite state and closes the sheet at
 * once; the listener hears only when the backend completes.
 */
package app.share.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.repository.UserRepository;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.user.User;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The menu of another user's profile: follows the user, or stops following them. The listener
 * hears of the change once the backend has taken it.
 */
public class FollowDialog extends BottomSheetDialogFragment {

    public interface FollowDialogListener {
        void onChanged();
    }

    private final UserRepository userRepository = new UserRepository();
    private User user;
    private FollowDialogListener listener;

    public void setup(Context context, User user, FollowDialogListener listener) {
        this.user = user;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_follow, container, false);
        TextView action = view.findViewById(R.id.follow_dialog_action);
        // Read once here, so the label and the request sent on click always agree, even if the
        // cached user changes while the sheet is open.
        final boolean followed = user.isFollowed();
        final String uid = user.getId();
        action.setText(followed ? R.string.profile_unfollow : R.string.follow);
        action.setOnClickListener(v -> {
            // Runs on the main thread only after the backend completes, possibly after the sheet
            // is gone; on failure it never runs.
            userRepository.follow(uid, !followed, () -> {
                if (listener != null) {
                    listener.onChanged();
                }
            });
            // Closes without waiting for the request.
            dismiss();
        });
        return view;
    }
}

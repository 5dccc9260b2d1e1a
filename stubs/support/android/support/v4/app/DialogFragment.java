// Stand-in for the Android Support Library's DialogFragment (see Fragment.java here): the base of the
// Facebook SDK's FacebookDialogFragment, which holds its web login dialog. The dialog is made by
// onCreateDialog and shown while the fragment is resumed, unless setShowsDialog(false); it is
// dismissed with the fragment's view.
package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;

public class DialogFragment extends Fragment {
    private Dialog dialog;
    private boolean showsDialog = true;

    public void show(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commit();
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setShowsDialog(boolean showsDialog) {
        this.showsDialog = showsDialog;
    }

    @Override
    public void onResume() {
        if (showsDialog && dialog == null) {
            dialog = onCreateDialog(null);
        }
        if (showsDialog) {
            dialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

package com.by.butter.camera.user.list;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.HyperlinkTextView;
import com.by.butter.camera.widget.styled.ButterDraweeView;
import com.by.butter.camera.widget.styled.ButterFollowButton;

/**
 * Binds a user row's avatar, name and follow button into its UserListViewHolder (written by hand
 * in the form of the given bindings: the first commit holds none for this holder).
 */
public class UserListAdapter$UserListViewHolder_ViewBinding implements Unbinder {
    private UserListAdapter.UserListViewHolder target;

    @UiThread
    public UserListAdapter$UserListViewHolder_ViewBinding(UserListAdapter.UserListViewHolder target, View source) {
        this.target = target;
        target.avatar = Utils.findRequiredViewAsType(source, R.id.item_portrait, "field 'avatar'", ButterDraweeView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'nameTextView'", HyperlinkTextView.class);
        target.followButton = Utils.findRequiredViewAsType(source, R.id.item_follow_btn, "field 'followButton'", ButterFollowButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserListAdapter.UserListViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    }
}

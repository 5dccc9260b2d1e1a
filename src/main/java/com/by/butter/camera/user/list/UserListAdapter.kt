/*
 * Binds a list of UserSchema rows to RecyclerView items showing an avatar, a name and a follow
 * button. The optional setup lambda runs with the adapter as receiver while it is constructed, so
 * callers can set the listeners and footer there. Each view holder keeps the schema it last bound.
 * Its click handlers read that schema to pass a URI or a user id to the adapter's listeners.
 */
package com.by.butter.camera.user.list

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import app.view.DimenUtils
import app.model.AccountManager
import feed.adapter.BaseRecyclerAdapter
import com.by.butter.camera.R
import com.by.butter.camera.entity.user.UserSchema
import com.by.butter.camera.widget.HyperlinkTextView
import com.by.butter.camera.widget.styled.ButterDraweeView
import com.by.butter.camera.widget.styled.ButterFollowButton
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

/**
 * The init block follows the property declarations, so listeners assigned inside setup are not
 * overwritten by the null initializers.
 */
class UserListAdapter(
        private val context: Context,
        setup: (UserListAdapter.() -> Unit)? = null
) : BaseRecyclerAdapter<UserSchema, UserListAdapter.UserListViewHolder>() {

    /**
     * Receives a URI string, either the row's own URI or the avatar's URI.
     */
    var itemClickListener: ((String?) -> Unit)? = null
    /**
     * Receives the user id from the follow button context, which may be null.
     */
    var followClickListener: ((String?) -> Unit)? = null
    /**
     * Resolved on first use and used as both the width and the height for avatar decoding.
     */
    private val avatarSize by lazy {
        DimenUtils.getDimensionPixelSize(context, R.dimen.avatar_size_medium)
    }

    init {
        setup?.invoke(this)
    }

    override fun onBindViewHolder(holder: UserListAdapter.UserListViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): UserListAdapter.UserListViewHolder {
        return UserListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_list, parent, false))
    }

    inner class UserListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.item_portrait)
        lateinit var avatar: ButterDraweeView

        @BindView(R.id.item_content)
        lateinit var nameTextView: HyperlinkTextView

        @BindView(R.id.item_follow_btn)
        lateinit var followButton: ButterFollowButton
        /**
         * Stays null until the first bind, so clicks before then do nothing because every handler
         * reads it through safe calls.
         */
        private var schema: UserSchema? = null

        init {
            ButterKnife.bind(this, itemView)

            itemView.setOnClickListener {
                schema?.uri?.let {
                    itemClickListener?.invoke(it)
                }
            }

            avatar.setOnClickListener {
                schema?.avatar?.uriString?.let {
                    itemClickListener?.invoke(it)
                }
            }

            followButton.setOnClickListener {
                // The listener is called even when the id is null, and the button turns
                // non-followable at once without waiting for any result.
                followClickListener?.invoke(schema?.followButton?.context?.id)
                followButton.setFollowable(false)
            }
        }

        fun bind(schema: UserSchema?) {
            // A null row returns early and leaves the holder showing whatever it bound before.
            if (schema == null) return

            this.schema = schema
            val avatarContent = schema.avatar
            // The request is null when the avatar or its imageUrl is missing.
            val request = avatarContent?.imageUrl?.let {
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(it))
                        .setResizeOptions(ResizeOptions(avatarSize, avatarSize))
                        .build()
            }
            // Passing the old controller lets Fresco reuse it when a recycled holder is rebound.
            avatar.controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(avatar.controller)
                    .setImageRequest(request)
                    .build() as PipelineDraweeController
            nameTextView.applyContents(schema.content)

            // Reset on every bind because a recycled holder may still be INVISIBLE from an earlier
            // row.
            followButton.visibility = View.VISIBLE
            // Followable only when followed is exactly false; a missing context or a null flag
            // leaves it not followable.
            followButton.setFollowable(schema.followButton?.context?.followed == false)

            val currentUserId = AccountManager.CurrentRegion.getUid()

            // The current user cannot follow themselves
            if (currentUserId == schema.followButton?.context?.id) {
                // INVISIBLE rather than GONE keeps the button's space in the row layout.
                followButton.visibility = View.INVISIBLE
            }
        }
    }
}

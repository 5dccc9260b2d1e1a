package com.by.butter.camera.widget.artworkinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.artwork.ArtworkTemplateInfo;
import com.by.butter.camera.widget.styled.ButterDraweeView;

import app.artwork.ArtworkInfoDialog;

/**
 * The template an artwork was made with: its cover and name. On the artwork page it opens the
 * template-info dialog when tapped; in that dialog it shows the template itself.
 */
public class ArtworkInfoLayout extends LinearLayout {
    public ButterDraweeView cover;
    public TextView name;

    public ArtworkInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_artwork_info, this);
        cover = findViewById(R.id.artwork_info_cover);
        name = findViewById(R.id.artwork_info_name);
    }

    /**
     * Shows the template and tells whether it is available to be used.
     */
    public boolean bindArtwork(ArtworkTemplateInfo info) {
        name.setText(info.getName());
        cover.setImageUri(info.getCoverUrl());
        return info.getAvailable();
    }

    /**
     * On the artwork page: shown only for an available template; when expanded it is not a link
     * to the dialog.
     */
    public void setTemplateInfo(final ArtworkTemplateInfo info, boolean expanded) {
        if (!bindArtwork(info)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (expanded) {
            setOnClickListener(null);
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArtworkInfoDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(),
                        info.getArtworkId(), info.getUri(), info.getTemplateId());
            }
        });
    }
}

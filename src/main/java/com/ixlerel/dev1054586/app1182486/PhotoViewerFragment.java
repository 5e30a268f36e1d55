/*
 * Detail-screen page fragment built through newInstance. Path, title, caption and caption
 * visibility go into the arguments Bundle. onCreateView binds the texts, applies the stored
 * visibility without animation and requests the photo from ImageCache, tagging the view with the
 * path so a late load lands only on the view still waiting for it. setCaptionsVisible can be
 * called before or after the view exists.
 */
package com.ixlerel.dev1054586.app1182486;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the detail screen: a photo with its title and caption. The caption shows or hides
 * as setCaptionsVisible says; the state lives in the arguments, so a restored page keeps it.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private ImageCache imageCache;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // The cache is a plain field, not an argument, so a recreated fragment loses it;
        // onCreateView refetches the singleton.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // Reads the stored flag, so a page built while captions are hidden starts hidden without a
        // fade.
        applyCaptionsVisible(false);

        // A page that the pager restores after a recreation was not handed a cache.
        if (imageCache == null) imageCache = ImageCache.getInstance(getActivity());
        String assetPath = args.getString(ARG_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag must be set before get, because the callback compares against it; a hit clears
        // it again below.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageCache.get(assetPath, new ImageLoadCallback(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // A long press on the photo opens the screen's context menu.
        registerForContextMenu(photo);
        return view;
    }

    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Writing to the arguments first lets a page whose view does not exist yet pick up the
        // value in onCreateView.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        // captionView is null until onCreateView has run, so only the stored flag changes then.
        if (captionView != null) applyCaptionsVisible(animate);
    }

    private void applyCaptionsVisible(boolean animate) {
        boolean visible = getArguments().getBoolean(ARG_CAPTIONS_VISIBLE);
        if (animate) {
            // A view with a running animation is still drawn, so the fade-out shows too.
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            // The fade uses the platform's short animation duration.
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionView.startAnimation(fade);
        }
        // INVISIBLE keeps the caption's layout space, so showing or hiding it never shifts the
        // rest of the page.
        captionView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}

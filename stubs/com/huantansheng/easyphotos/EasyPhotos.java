// Stand-in for EasyPhotos (a picker UI, not served as a jar): the album builder. start opens the
// album screen for a result; the chosen photos come back under RESULT_PHOTOS.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class EasyPhotos {
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";
    public static ImageEngine imageEngine;

    private final Activity activity;
    private final Intent intent;

    private EasyPhotos(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public static EasyPhotos createAlbum(Activity activity, boolean showCamera, boolean showGif, ImageEngine engine) {
        imageEngine = engine;
        Intent intent = new Intent(activity, EasyPhotosActivity.class)
                .putExtra(EasyPhotosActivity.EXTRA_SHOW_CAMERA, showCamera)
                .putExtra(EasyPhotosActivity.EXTRA_SHOW_GIF, showGif);
        return new EasyPhotos(activity, intent);
    }

    public EasyPhotos setFileProviderAuthority(String authority) {
        intent.putExtra(EasyPhotosActivity.EXTRA_AUTHORITY, authority);
        return this;
    }

    public EasyPhotos setCameraLocation(int location) {
        intent.putExtra(EasyPhotosActivity.EXTRA_CAMERA_LOCATION, location);
        return this;
    }

    public EasyPhotos setCount(int count) {
        intent.putExtra(EasyPhotosActivity.EXTRA_COUNT, count);
        return this;
    }

    /**
     * The stub album screen reads only the count and the GIF flag, so this extra and the authority
     * and camera extras change nothing; it offers no camera or puzzle menu, unlike EasyPhotos.
     */
    public EasyPhotos setPuzzleMenu(boolean show) {
        intent.putExtra(EasyPhotosActivity.EXTRA_PUZZLE_MENU, show);
        return this;
    }

    public void start(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}

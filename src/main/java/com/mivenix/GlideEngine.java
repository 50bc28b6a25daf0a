/*
 * Supplies the photo album with one shared image loader that decodes a file from disk straight
 * into an ImageView on the calling thread.
 */
package com.mivenix;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The album's image engine: decodes the picture into the view.
 */
public class GlideEngine implements ImageEngine {
    private static final GlideEngine instance = new GlideEngine();

    public static GlideEngine getInstance() {
        return instance;
    }

    @Override
    public void loadPhoto(Context context, String path, ImageView imageView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 decodes a quarter of the width and height, e.g. a 4000x3000 photo
        // becomes 1000x750, one sixteenth of the pixels.
        options.inSampleSize = 4;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}

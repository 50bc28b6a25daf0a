// Stand-in for EasyPhotos (a picker UI, not served as a jar): the engine that loads a picture into
// a view, handed in by the app.
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadPhoto(Context context, String path, ImageView imageView);
}

// Stand-in for EasyPhotos (a picker UI, not served as a jar): the album screen. It lists the
// pictures in the shared Pictures folder through the app's ImageEngine; a tap chooses or drops a
// picture (up to the count), and "完成" returns the chosen ones. Back returns none.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;

public class EasyPhotosActivity extends Activity {
    public static final String EXTRA_SHOW_CAMERA = "showCamera";
    public static final String EXTRA_SHOW_GIF = "showGif";
    public static final String EXTRA_AUTHORITY = "fileProviderAuthority";
    public static final String EXTRA_CAMERA_LOCATION = "cameraLocation";
    public static final String EXTRA_COUNT = "count";
    public static final String EXTRA_PUZZLE_MENU = "puzzleMenu";

    private final ArrayList<Photo> chosen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int count = getIntent().getIntExtra(EXTRA_COUNT, 1);
        boolean showGif = getIntent().getBooleanExtra(EXTRA_SHOW_GIF, false);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, chosen));
            finish();
        });
        list.addView(done);
        // Only the top level of the shared Pictures folder is listed, with no subfolders, whereas
        // EasyPhotos queries the media store for every album; a null listing leaves only the done
        // button.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName().toLowerCase();
            if (!name.matches(".*\\.(jpe?g|png|webp|gif)") || (!showGif && name.endsWith(".gif"))) {
                continue;
            }
            ImageView image = new ImageView(this);
            EasyPhotos.imageEngine.loadPhoto(this, file.getAbsolutePath(), image);
            image.setOnClickListener(v -> {
                Photo photo = (Photo) v.getTag();
                if (chosen.remove(photo)) {
                    v.setBackgroundColor(Color.TRANSPARENT);
                } else if (chosen.size() < count) {
                    chosen.add(photo);
                    v.setBackgroundColor(Color.rgb(0x2E, 0xA0, 0x43));
                }
            });
            image.setTag(new Photo(file.getAbsolutePath()));
            image.setPadding(8, 8, 8, 8);
            list.addView(image);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}

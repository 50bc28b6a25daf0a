/*
 * Runs the system camera once per screen and turns its answer into a stored JPEG. buildIntent
 * packs the photo type and the lens choice into extras. onCreate sends the capture request.
 * onActivityResult takes the bitmap from the result, routes it to onPicture or onCancelled, then
 * finishes. Both hooks are protected, so a subclass can change what happens to the picture and
 * keep the capture flow.
 */
package com.mivenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.mivenix.event.EventCameraResult;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Takes a photo through the system camera, stores it as a JPEG in the app's pictures folder and
 * posts its path; a cancelled camera posts null.
 */
public class ActCamera extends Activity {
    private static final String EXTRA_CAMERA_TYPE = "cameraType";
    private static final String EXTRA_USE_FRONT_CAMERA = "useFrontCamera";
    private static final int REQUEST_CAPTURE = 1;

    public static Intent buildIntent(Context context, int cameraType, boolean useFrontCamera) {
        return new Intent(context, ActCamera.class)
                .putExtra(EXTRA_CAMERA_TYPE, cameraType)
                .putExtra(EXTRA_USE_FRONT_CAMERA, useFrontCamera);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance has already sent its capture request, so it waits for that result
        // instead of opening a second camera.
        if (savedInstanceState != null) {
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (getIntent().getBooleanExtra(EXTRA_USE_FRONT_CAMERA, false)) {
            // Three keys asking for the front lens are sent together; each is only a hint to the
            // camera app.
            capture.putExtra("android.intent.extras.CAMERA_FACING", 1);
            capture.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            capture.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        }
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with an intent carrying a "data" bitmap counts as a photo. A cancel, a
        // missing intent or a missing bitmap all go to onCancelled.
        Bitmap picture = resultCode == RESULT_OK && data != null ? data.getParcelableExtra("data") : null;
        if (picture == null) {
            onCancelled();
        } else {
            onPicture(picture);
        }
        // The screen closes after either outcome.
        finish();
    }

    protected void onCancelled() {
        EventBus.getDefault().post(new EventCameraResult(null));
    }

    protected void onPicture(Bitmap picture) {
        // The name holds the requested camera type and the current time in milliseconds, e.g. type
        // 2 at time 1234 gives camera_2_1234.jpg; a missing type gives 0.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "camera_" + getIntent().getIntExtra(EXTRA_CAMERA_TYPE, 0) + "_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            EventBus.getDefault().post(new EventCameraResult(file.getAbsolutePath()));
        } catch (IOException e) {
            // A file that cannot be opened, written or closed posts the same null result as a
            // cancel.
            onCancelled();
        }
    }
}

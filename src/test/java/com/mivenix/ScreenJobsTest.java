/*
 * Robolectric tests for the camera, QR scan, album and web screens, where the test plays the
 * camera app, the album and the web page. Each flow sends a method-channel call and builds the
 * activity the app started from its recorded intent. It then answers that activity's own request
 * with a picture, a photo list or a cancel, and reads the reply. The scan flow chains two results:
 * the camera result goes back to ActScanQRCode, then that screen's result goes back to the main
 * activity.
 */
package com.mivenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Camera, QR scan, album photos and web screens; the camera, the album and the page are played here. */
@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest extends ChannelTestBase {
    /** Opens the screen the app started and answers its camera request with a picture, or cancels it. */
    private <T extends ActCamera> T takePicture(Class<T> screen, Bitmap picture, String frontExtra) {
        // Takes the intent from the main activity's started-activity queue to build the screen
        // under test.
        T camera = Robolectric.buildActivity(screen, shadowOf(activity).getNextStartedActivity()).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The front-camera extra must be true exactly when frontExtra is non-null; the string
        // itself is not used.
        assertEquals(frontExtra != null, capture.getBooleanExtra("android.intent.extra.USE_FRONT_CAMERA", false));
        // A null picture answers RESULT_CANCELED with no data; otherwise the bitmap is returned in
        // the data extra.
        shadowOf(camera).receiveResult(capture, picture == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                picture == null ? null : new Intent().putExtra("data", picture));
        // Whether the capture succeeded or was cancelled, the screen must finish itself.
        assertTrue(camera.isFinishing());
        return camera;
    }

    /**
     * Renders the text as a 120 by 120 QR code, black on white, with one bitmap pixel per matrix
     * cell.
     */
    private static Bitmap qrCode(String text) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 120; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    @Test
    public void cameraAnswersTheStoredJpegOrCancel() throws IOException {
        DartExecutor.Reply reply = call("viewCamera", "{\"cameraType\":1,\"useFrontCamera\":true}");
        takePicture(ActCamera.class, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888), "front");
        File photo = new File(answer(reply).get("result").getAsString());
        // The photo lands in the app's external pictures directory, and its first two bytes must
        // be the JPEG start-of-image marker FF D8.
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo.getParentFile());
        byte[] bytes = Files.readAllBytes(photo.toPath());
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);

        reply = call("viewCamera", "{\"cameraType\":1,\"useFrontCamera\":false}");
        takePicture(ActCamera.class, null, null);
        // A cancelled capture answers resultCode 1.
        assertEquals(1, answer(reply).get("resultCode").getAsInt());
    }

    @Test
    public void scanAnswersTheDecodedTextOrCancel() throws WriterException {
        assertEquals("WAYBILL-42", scan(qrCode("WAYBILL-42")).get("result").getAsString());
        // A blank bitmap holds no code, so the scan answers resultCode 1.
        assertEquals(1, scan(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)).get("resultCode").getAsInt());
    }

    private JsonObject scan(Bitmap picture) {
        DartExecutor.Reply reply = call("scanCode", "{}");
        // Peeking leaves the for-result record in place; the intent is kept so that
        // ActScanQRCode's result can be routed back to it.
        Intent scanIntent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        ActScanQRCode scan = takePicture(ActScanQRCode.class, picture, null);
        // Hands ActScanQRCode's own result code and intent back to the main activity as the answer
        // to its scan request.
        shadowOf(activity).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        return answer(reply);
    }

    /**
     * The call asks for 12 photos, yet the album intent must ask for a count of 1. The given paths
     * come back under keyOfEasyPhotosResult in order, with the given result code.
     */
    private DartExecutor.Reply choosePhotos(int resultCode, String... paths) {
        DartExecutor.Reply reply = call("viewPhoto", "{\"selectCount\":12,\"showCamera\":true}");
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(1, album.getIntExtra("count", 0));
        ArrayList<Photo> photos = new ArrayList<>();
        for (String path : paths) {
            photos.add(new Photo(path));
        }
        shadowOf(activity).receiveResult(album, resultCode, new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos));
        return reply;
    }

    @Test
    public void photoAnswersTheCompressedFirstChoiceOrCancelOrError() throws IOException {
        // Random opaque pixels from a fixed seed barely compress, so the PNG exceeds 100 KB and
        // gives the app's compression something to shrink.
        Bitmap noise = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                noise.setPixel(x, y, random.nextInt() | 0xFF000000);
            }
        }
        File big = new File(activity.getCacheDir(), "big.png");
        try (OutputStream out = new FileOutputStream(big)) {
            noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(big.length() > 100 * 1024);
        // The first entry of the answer list is the first choice re-encoded: a .jpg in the
        // external pictures directory, smaller than the source.
        JsonObject chosen = answer(choosePhotos(Activity.RESULT_OK, big.getPath(), "/second.png"));
        File compressed = new File(chosen.getAsJsonArray("result").get(0).getAsString());
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), compressed.getParentFile());
        assertTrue(compressed.getName().endsWith(".jpg") && compressed.length() < big.length());

        // Cancel and an empty OK list both answer 1; a path with no file behind it answers -1.
        assertEquals(1, answer(choosePhotos(Activity.RESULT_CANCELED)).get("resultCode").getAsInt());
        assertEquals(1, answer(choosePhotos(Activity.RESULT_OK)).get("resultCode").getAsInt());
        assertEquals(-1, answer(choosePhotos(Activity.RESULT_OK, "/no/such.jpg")).get("resultCode").getAsInt());
    }

    private ActWebView openWebScreen() {
        return Robolectric.buildActivity(ActWebView.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /**
     * The screen's root layout, whose child 0 is the title TextView and child 1 is the WebView.
     */
    private static ViewGroup layout(ActWebView screen) {
        return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void resultWebViewAnswersTheBridgeCallOrLeaving() {
        DartExecutor.Reply reply = call("routeResultWebView", "{\"title\":\"协议\",\"url\":\"https://example.org/a\"}");
        ActWebView screen = openWebScreen();
        assertEquals("协议", ((TextView) layout(screen).getChildAt(0)).getText().toString());
        WebView page = (WebView) layout(screen).getChildAt(1);
        assertEquals("https://example.org/a", shadowOf(page).getLastLoadedUrl());
        ((ActWebView.Bridge) shadowOf(page).getJavascriptInterface(MainActivity.WEBOPENAPP)).callback(true);
        assertFalse(answer(reply).get("result").getAsBoolean());

        reply = call("routeResultWebView", "{\"title\":\"协议\",\"url\":\"https://example.org/b\"}");
        // Leaving the screen without any bridge call, by destroying it, answers resultCode 0 with
        // no result field.
        Robolectric.buildActivity(ActWebView.class, shadowOf(activity).getNextStartedActivity()).setup().pause().stop().destroy();
        JsonObject left = answer(reply);
        assertEquals(0, left.get("resultCode").getAsInt());
        assertFalse(left.has("result"));

        // With useBrowser, the URL is opened by an ACTION_VIEW intent instead of the web screen.
        call("routeResultWebView", "{\"title\":\"协议\",\"url\":\"https://example.org/c\",\"useBrowser\":true}");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/c", browser.getDataString());
    }

    @Test
    public void webViewShowsTheContent() {
        call("routeWithoutResultWebView", "{\"title\":\"公告\",\"content\":\"<p>明日停运</p>\"}");
        ActWebView screen = openWebScreen();
        assertEquals("公告", ((TextView) layout(screen).getChildAt(0)).getText().toString());
        // The content is loaded as data with a base URL, not as a URL.
        assertEquals("<p>明日停运</p>", shadowOf((WebView) layout(screen).getChildAt(1)).getLastLoadDataWithBaseURL().data);
    }
}

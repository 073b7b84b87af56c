package com.obdelia.wannian;

import static com.obdelia.wannian.AppTestSupport.bridge;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.obdelia.wannian.zhiYuanZhe.CreatHuoDongActivity;
import com.obdelia.wannian.zhiYuanZhe.VcentreActivity;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    /** The gallery: content://gallery/<file path> answers that path in DATA. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{uri.getPath()});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void coverAndLogoUploadThenCentreReloads() throws Exception {
        AppTestSupport.server();
        AppTestSupport.loggedIn();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        BaseTabActivity tabs = Robolectric.buildActivity(BaseTabActivity.class).setup().get();
        bridge(tabs.findViewById(R.id.my), "sendCentre");
        Activity centre = Robolectric.buildActivity(VcentreActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        WebView centreWeb = centre.findViewById(R.id.vCentre);
        bridge(centreWeb, "sendCreatHuoDong", "{\"Id\":5}");
        // The request is kept so that its intent can route the create screen's result back to the
        // centre at the end.
        IntentForResult edit = shadowOf(centre).getNextStartedActivityForResult();
        Activity create = Robolectric.buildActivity(CreatHuoDongActivity.class, edit.intent).setup().get();
        WebView web = create.findViewById(R.id.createhuodong);
        assertEquals("{\"Id\":5}", bridge(web, "getDatas"));

        Path[] files = {create.getCacheDir().toPath().resolve("cover.jpg"), create.getCacheDir().toPath().resolve("logo.png")};
        String[] picks = {"openFengmianImg", "openLogoImg"}, shown = {"resultFengMianPath", "resultLogoPath"};
        for (int i = 0; i < 2; i++) {
            // Seeded randoms make two fixed, different files of 5000 and 5001 bytes.
            byte[] bytes = new byte[5000 + i];
            new Random(i).nextBytes(bytes);
            Files.write(files[i], bytes);
            bridge(web, picks[i]);
            Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery" + files[i])));
            assertEquals("javascript:" + shown[i] + "('" + files[i] + "')", shadowOf(web).getLastLoadedUrl());
        }

        bridge(web, "uploadImg", "http://127.0.0.1:8090/api/Upload", "1700000000", "e");
        // The two answers may come in either order, so ranking picks the file: 1 is the cover and
        // 2 is the logo.
        for (JSONObject m : messages(web)) {
            Path file = files[m.getInt("ranking") - 1];
            JSONObject data = m.getJSONArray("Data").getJSONObject(0);
            assertEquals(0, m.getInt("Error"));
            assertEquals(2, m.getInt("count"));
            assertEquals(file.getFileName().toString(), data.getString("FileName"));
            assertArrayEquals(Files.readAllBytes(file),
                    Files.readAllBytes(AppTestSupport.UPLOADS.resolve(data.getString("Path").substring(7))));
        }

        // Binding port 0 takes a free port and closes it again at once, so the second upload most
        // likely finds nothing listening there.
        int closed;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closed = s.getLocalPort();
        }
        // the cover is gone, so its answer comes at once, before the logo's upload has begun
        Files.delete(files[0]);
        bridge(web, "uploadImg", "http://127.0.0.1:" + closed + "/api/Upload", "1700000000", "e");
        for (JSONObject m : messages(web)) {
            // These failed answers carry only ranking and count, with no Error or Data.
            assertEquals(2, m.length());
            assertEquals(2, m.getInt("count"));
        }

        // a stored upload whose answer isn't JSON still reaches the page
        ((CreatHuoDongActivity) create).onUploadDone(1, "<html>OK</html>", 1);
        // Idling runs whatever onUploadDone queued on the main looper before the page's last URL
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:resultMessage('{\"ranking\":1,\"count\":2}')", shadowOf(web).getLastLoadedUrl());

        bridge(web, "closeAndResume");
        // Blanking the centre's page first means the assertion below can only pass on a fresh load
        // caused by the result.
        centreWeb.loadUrl("about:blank");
        // The create screen's result code and intent are passed to the centre by hand, matched to
        // the request through edit.intent.
        shadowOf(centre).receiveResult(edit.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        assertEquals("file:///android_asset/www/Itcarev5/html/my/volunteer/vCentre/vCentre.html", shadowOf(centreWeb).getLastLoadedUrl());
    }

    /** The two resultMessage calls, read one main-looper task at a time (both may be queued). */
    private static List<JSONObject> messages(WebView web) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        List<JSONObject> got = new ArrayList<>();
        String last = shadowOf(web).getLastLoadedUrl();
        int rankings = 0;
        // Waits up to 15 seconds of wall-clock time, sleeping 20 ms while the main looper has
        // nothing queued. Running one task at a time sees each of two queued loads, where idling
        // would leave only the later one visible.
        for (long end = System.currentTimeMillis() + 15000; got.size() < 2 && System.currentTimeMillis() < end; ) {
            if (main.isIdle()) {
                Thread.sleep(20);
                continue;
            }
            main.runOneTask();
            String url = shadowOf(web).getLastLoadedUrl();
            if (!url.equals(last) && url.startsWith("javascript:resultMessage('")) {
                // Cuts off the 26 characters of javascript:resultMessage(' and the closing '),
                // then undoes backslash escapes before parsing.
                got.add(new JSONObject(url.substring(26, url.length() - 2).replaceAll("\\\\(.)", "$1")));
                rankings |= got.get(got.size() - 1).getInt("ranking");
            }
            last = url;
        }
        // Rankings are OR-ed, so 3 needs both 1 and 2; two answers for the same image, or a
        // timeout with fewer than two answers, leaves a value other than 3 and fails.
        assertEquals(3, rankings);
        return got;
    }
}

package com.obdelia.wannian;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.obdelia.wannian.myApplication.MyApplication;

import java.lang.reflect.Method;
import java.net.BindException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

/** Shared by the tests: the server stand-in at MyCommon's address, a logged-in user, the bridge. */
public final class AppTestSupport {
    /** Where the server stand-in stores uploads. */
    public static final Path UPLOADS = Paths.get(System.getProperty("java.io.tmpdir"), "wannian-uploads");

    /** Starts the server stand-in once per JVM at MyCommon.HTTP_URL's port, unless one runs there. */
    public static synchronized void server() throws Exception {
        if (System.getProperty("appserver.started") == null) {
            try {
                new AppServer(8090, Paths.get("stubs/server/appserver/data.tsv"), UPLOADS);
            } catch (BindException alreadyRunning) {
                // another run's server stand-in, with the same data, answers there
            }
            System.setProperty("appserver.started", "true");
        }
    }

    /** Runs the main looper until the condition holds, for answers that come over the network. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in 15 s");
    }

    /** The values denglu_ac stores after user 13800000001 logs in. */
    public static MyApplication loggedIn() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.setLoginnum("13800000001");
        app.setLoginType("7");
        app.setNickName("张三");
        app.setTouXiang("icon/zhangsan.png");
        app.setUserid("1001");
        return app;
    }

    /** Calls a method of the page's "Android" bridge as the page's script would. */
    public static Object bridge(WebView webView, String name, String... args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("Android");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(bridge, (Object[]) args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}

// Stand-in for the phone (the host program, not rebuilt): starts the server stand-in, opens the
// launcher activity under Robolectric and prints what the screen shows. Given -Dphone and -Dpwd
// it logs in as a user would and prints the next screen.
// Run: mvn -q test -Dtest=StartApp [-Dphone=13800000001 -Dpwd=123456]
package apphost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdelia.wannian.AppTestSupport;
import com.obdelia.wannian.R;
import com.obdelia.wannian.RegisterLogin.denglu_ac;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppTestSupport.server();
        denglu_ac login = Robolectric.buildActivity(denglu_ac.class).setup().get();
        AppTestSupport.waitFor(() -> true);
        print(login);
        String phone = System.getProperty("phone");
        if (phone == null) {
            return;
        }
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.et_pwd)).setText(System.getProperty("pwd", ""));
        login.findViewById(R.id.btn_dl).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        AppTestSupport.waitFor(() -> true);
        print(screen);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + "  status bar #"
                + Integer.toHexString(activity.getWindow().getStatusBarColor()));
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent + view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            line.append(text.getText().length() > 0 ? " \"" + text.getText() + "\"" : "")
                    .append(text.getHint() != null ? " hint \"" + text.getHint() + "\"" : "");
        }
        if (view instanceof WebView) {
            line.append(" ").append(shadowOf((WebView) view).getLastLoadedUrl());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

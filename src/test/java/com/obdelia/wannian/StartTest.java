/*
 * Builds the denglu_ac login activity under Robolectric and checks that its phone and password
 * fields exist, and that its login button and the password-recovery text show their expected
 * labels.
 */
package com.obdelia.wannian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Button;
import android.widget.TextView;

import com.obdelia.wannian.RegisterLogin.denglu_ac;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensTheLoginScreen() {
        denglu_ac login = Robolectric.buildActivity(denglu_ac.class).setup().get();
        assertNotNull(login.findViewById(R.id.et_phone));
        assertNotNull(login.findViewById(R.id.et_pwd));
        assertEquals("登录", ((Button) login.findViewById(R.id.btn_dl)).getText().toString());
        assertEquals("找回密码", ((TextView) login.findViewById(R.id.zhaoHuiMiMa)).getText().toString());
    }
}

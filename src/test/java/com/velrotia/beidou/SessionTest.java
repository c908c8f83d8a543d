package com.velrotia.beidou;

import com.velrotia.beidou.Login.LoginActivity;
import com.velrotia.beidou.untils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class SessionTest extends AppTestBase {

    @Test
    public void j01_splashLogsInWithTheSavedAccount() {
        SpUtils.putBoolean(app(), "IsLogin", true);
        SpUtils.putString(app(), "UserName", "shinan");
        SpUtils.putString(app(), "PassWord", "123456");
        Robolectric.buildActivity(SplashActivity.class).setup();
        idleFor(1000);
        waitFor("AccountMainActivity", () -> shadowApp().peekNextStartedActivity() != null);
        AccountMainActivity home = startedActivity(AccountMainActivity.class);
        assertNotNull(home);
        assertEquals(2L, SpUtils.getLong(app(), "id", 0));
    }

    @Test
    public void splashWithoutSessionOpensLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        idleFor(1000);
        assertNotNull(startedActivity(LoginActivity.class));
    }
}

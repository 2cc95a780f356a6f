/*
 * Launches the app through Start and checks that its first screen is LoginActivity, showing the 登录
 * text and the version label 版本号: 1.0 anywhere in its window.
 */
package com.jy365.jinhuazhuanji;

import android.app.Activity;

import com.jy365.jinhuazhuanji.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(Host.class)
public class AppStartTest {

    @Test
    public void appStartsAtTheLoginScreenWithItsVersion() throws Exception {
        Activity activity = Start.launch();
        List<String> texts = TestSupport.texts(activity.getWindow().getDecorView());
        assertTrue(activity instanceof LoginActivity);
        assertTrue(texts.toString(), texts.contains("登录") && texts.contains("版本号: 1.0"));
    }
}

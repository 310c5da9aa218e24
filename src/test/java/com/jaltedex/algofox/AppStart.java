package com.jaltedex.algofox;

import com.jaltedex.algofox.activity.LoginActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test: starts the app under Robolectric (its host here) against the server stand-in, prints what the first
 * screen shows and writes target/screenshots/start.png. Surefire's default patterns skip it:
 * mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class AppStart {
    @Rule
    public StandInServer stand = new StandInServer();

    @Test
    public void start() throws Exception {
        System.out.println("== server stand-in at " + stand.server.url());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String line : Screens.visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("  " + line);
        }
        File png = Screens.screenshot(activity, "start");
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }
}

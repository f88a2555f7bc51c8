/*
 * Launches the app through StartRunner once TestServer.serve has run, and runs until the
 * first-launch guide screen appears. It then prints that screen's class name and visible texts and
 * writes a 720x1280 PNG of it. The NATIVE graphics mode is what lets savePng draw real pixels.
 */
package com.prisario.videoeditor;

import android.app.Activity;

import com.prisario.videoeditor.activity.FirstLaunchGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command, not a test (its name keeps it out of the default test run):
 * mvn -q test -Dtest=StartApp
 * With the replacement resource server (stubs/server) serving its content, launches the app as a
 * launcher tap would, runs through the splash, prints the texts of the screen it reaches (the
 * guide, on a first launch) and writes that screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestServer.serve();
        StartRunner runner = new StartRunner();
        runner.launch();
        Activity screen = runner.runUntil(FirstLaunchGuideActivity.class);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : StartRunner.texts(screen)) {
            System.out.println("  " + text);
        }
        // The path is relative to the working directory the test runs in.
        StartRunner.savePng(screen, "target/start.png");
        System.out.println("Picture: target/start.png");
    }
}

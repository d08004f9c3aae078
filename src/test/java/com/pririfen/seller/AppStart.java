package com.pririfen.seller;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): starts the app from its manifest as a device would, through the launcher or, with
 * -Dlink=pririfen://…, through the Activity that takes the link; prints the visible texts of the screen it
 * reaches and writes target/screen.png.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        String link = System.getProperty("link");
        Activity screen = new Host().start(link == null || link.isEmpty() ? null : link);
        System.out.println("API stand-in: " + AppRunner.SERVER.url() + " (data: " + AppRunner.DATA + ")");
        if (screen == null) {
            System.out.println("No screen is open.");
            return;
        }
        System.out.println("Screen: " + screen.getClass().getName());
        for (String t : Host.texts(screen)) {
            System.out.println("  " + t);
        }
        File png = new File("target/screen.png");
        Host.png(screen, png);
        System.out.println("Picture: " + png.getPath());
    }
}

/*
 * Builds an image-browser command for a signed-in session and checks the screen it opens. The
 * comment data holds two comments with three images in all, and the tapped image is the last one.
 */
package com.pririfen.seller.im;

import android.app.Activity;
import android.net.Uri;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.ui.activity.CommentImageBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** Images: a page's image-browser command opens the comment images on the image tapped. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImageBrowserTest {
    @Test
    public void browserOpensOnTheTappedImage() {
        String images = "{\"data\":[{\"comment\":\"Nice fabric\",\"imageList\":[\"http://127.0.0.1/img/a.png\",\"http://127.0.0.1/img/b.png\"]},"
                + "{\"comment\":\"Fast delivery\",\"imageList\":[\"http://127.0.0.1/img/c.png\"]}]}";
        // JSONObject.quote turns the comment data into a JSON string value, so it travels as text
        // inside params and not as a nested object.
        String params = "{\"id\":\"9\",\"currentImgUrl\":\"http://127.0.0.1/img/c.png\",\"jsonString\":" + org.json.JSONObject.quote(images) + "}";
        Activity browser = Session.signedIn().start("pririfen://open?url=pririfen://x.Browser?action=openImageBrowser&params=" + Uri.encode(params) + "/");
        assertTrue(String.valueOf(browser), browser instanceof CommentImageBrowserActivity);
        // c.png is image three of three, so 3/3 shows, with its comment's text.
        assertTrue(Host.texts(browser).toString(), Host.texts(browser).containsAll(java.util.Arrays.asList("3/3", "Fast delivery")));
    }
}

/*
 * Turns web addresses in a TextView into links that open an app scheme carrying the matched text
 * as the uid query value.
 */
package com.pririfen.seller.util.MyTextUtil;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.util.Linkify;
import android.util.Patterns;
import android.widget.TextView;

import com.pririfen.seller.util.BLog;

import java.util.regex.Pattern;

/**
 * Util-MyUrlLinkUtil
 */
public class MyUrlLinkUtil {

    private final String SCHEMA = "com.pririfen.seller://message_private_url";
    private final String PARAM_UID = "uid";

    public MyUrlLinkUtil(Context context) {
        // Built as SCHEMA + "/?" + PARAM_UID + "=", so Linkify puts it in front of each address
        // matched by Patterns.WEB_URL, and the matched text becomes the uid value.
        mentionsScheme = String.format("%s/?%s=", SCHEMA, PARAM_UID);
    }

    @NonNull
    Pattern wikiWordMatcher = Pattern.compile("(((http\\:\\/\\/)|(https\\:\\/\\/)|(www\\.))[a-zA-Z0-9_\\.]+)");

    String mentionsScheme;

    public void produceUrlContainer(TextView text, boolean isNeedFormat) {
        BLog.log("produceUrlContainer");
        // When isNeedFormat is false, the only effect is the log line.
        if (isNeedFormat) {
            Linkify.addLinks(text, Patterns.WEB_URL, mentionsScheme);
        }
    }



}

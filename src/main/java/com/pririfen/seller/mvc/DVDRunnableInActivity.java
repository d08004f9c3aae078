package com.pririfen.seller.mvc;

import android.app.Activity;
import android.os.Bundle;

/**
 * 该方法直接就要在Activity中执行，不能再用其他的载体如Fragment获取了<p>
 * 请注意，不要在该方法是直接使用Activity，这样话容易造成内存泄漏
 */
public interface DVDRunnableInActivity {
    /**设置必要做为方法参数的参数*/
    void setParams(Bundle params);
    /**执行方法体*/
    void run(Activity activity);

}

// Stand-in for Aliyun Sophix's PatchLoadStatusListener: told the outcome of a patch query or load.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}

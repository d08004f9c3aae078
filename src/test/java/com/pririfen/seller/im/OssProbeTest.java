package com.pririfen.seller.im;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pririfen.common.dvdhttp.ServerSetting;
import com.pririfen.seller.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(AppRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class OssProbeTest {
    @Test
    public void upload() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "probe.jpg");
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(new byte[]{1, 2, 3, 4}); }
        ClientConfiguration conf = new ClientConfiguration();
        conf.setIpWithHeader(android.net.Uri.parse(ServerSetting.url("https://oss-cn-beijing.aliyuncs.com")).getAuthority());
        OSSClient oss = new OSSClient(RuntimeEnvironment.getApplication(), ServerSetting.url("https://oss-cn-beijing.aliyuncs.com"),
                new OSSStsTokenCredentialProvider("a", "b", "c"), conf);
        PutObjectResult r = oss.putObject(new PutObjectRequest("mamaj-oss", "app/upload/probe.jpg", f.getPath()));
        System.out.println("RESULT " + r.getStatusCode() + " " + r.getETag());
    }
}

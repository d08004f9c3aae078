// Stand-in for Huawei HMS's Api: names a service API a client asks for (here only HuaweiPush.PUSH_API).
package com.huawei.hms.api;

public class Api {
}

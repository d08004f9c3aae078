// Stand-in for Huawei HMS's TokenResult: the answer to getToken (the token itself reaches PushReceiver.onToken).
package com.huawei.hms.support.api.push;

public class TokenResult {
}

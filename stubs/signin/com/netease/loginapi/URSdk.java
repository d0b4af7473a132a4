// Stand-in for the URS account SDK (com.netease.loginapi), not served: keeps the product and the key
// pair that the app sets it up with.
package com.netease.loginapi;

import android.content.Context;

public class URSdk {
    private static URSdk api;

    private final String product;
    private final String serverPublicKey;
    private final String clientPrivateKey;

    private URSdk(String product, String serverPublicKey, String clientPrivateKey) {
        this.product = product;
        this.serverPublicKey = serverPublicKey;
        this.clientPrivateKey = clientPrivateKey;
    }

    public static URSdk createAPI(Context context, String product, String serverPublicKey, String clientPrivateKey) {
        api = new URSdk(product, serverPublicKey, clientPrivateKey);
        return api;
    }
}

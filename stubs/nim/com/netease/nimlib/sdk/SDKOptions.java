// Stand-in for the IM SDK's SDKOptions (com.netease.nimlib.sdk). The in-memory server keeps its
// store in memory and receives no attachments to preload, so it reads neither option.
package com.netease.nimlib.sdk;

public class SDKOptions {
    public boolean preloadAttach;
    public String sdkStorageRootPath;
}

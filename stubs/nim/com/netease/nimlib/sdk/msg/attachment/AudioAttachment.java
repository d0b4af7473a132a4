// Stand-in for the IM SDK's AudioAttachment (com.netease.nimlib.sdk.msg.attachment): a file
// attachment with the duration the sender gives, in milliseconds.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class AudioAttachment extends FileAttachment {
    private final long duration;

    public AudioAttachment(File file, long duration) {
        super(file, null);
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}

// Stand-in for the channel reader (com.meituan.android.walle), not served: reads the channel from the
// installed APK's signing block. The zip's end-of-central-directory record gives where the central
// directory starts; the APK Signing Block ends just before it ("APK Sig Block 42"), and its id-value
// pair 0x71777777 holds JSON whose "channel" is the channel. Null where there is no such file,
// block, pair or key.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;
    private static final String SIGNING_BLOCK_MAGIC = "APK Sig Block 42";

    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            String json = channelBlock(file);
            return json == null ? null : new JSONObject(json).optString("channel", null);
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** The value of the channel pair as text, or null. */
    private static String channelBlock(RandomAccessFile file) throws IOException {
        long centralDirectory = centralDirectoryOffset(file);
        if (centralDirectory < 24) {
            return null;
        }
        ByteBuffer footer = read(file, centralDirectory - 24, 24);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        if (!SIGNING_BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) {
            return null;
        }
        long blockSize = footer.getLong(0);
        long blockStart = centralDirectory - blockSize - 8;
        if (blockSize < 24 || blockStart < 0) {
            return null;
        }
        // the pairs lie between the leading size and the trailing size and magic
        ByteBuffer pairs = read(file, blockStart + 8, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            if (length < 4 || length > pairs.remaining()) {
                return null;
            }
            int id = pairs.getInt();
            byte[] value = new byte[(int) (length - 4)];
            pairs.get(value);
            if (id == CHANNEL_BLOCK_ID) {
                return new String(value, StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** Finds the end-of-central-directory record from the end (it may be followed by a comment). */
    private static long centralDirectoryOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_SIZE) {
            return -1;
        }
        int tail = (int) Math.min(length, EOCD_SIZE + 0xffff);
        ByteBuffer buffer = read(file, length - tail, tail);
        for (int at = tail - EOCD_SIZE; at >= 0; at--) {
            if (buffer.getInt(at) == EOCD_SIGNATURE
                    && (buffer.getShort(at + 20) & 0xffff) == tail - EOCD_SIZE - at) {
                return buffer.getInt(at + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}

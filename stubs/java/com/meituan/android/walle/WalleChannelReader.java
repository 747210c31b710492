// Stand-in for Meituan Walle's com.meituan.android.walle.WalleChannelReader (com.meituan.android.walle:library), which no registry serves.
// Reads the channel the way Walle writes it: a UTF-8 JSON {"channel":"..."} stored under ID 0x71777777
// in the APK Signing Block (just before the ZIP central directory) of the installed APK.
package com.meituan.android.walle;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final String SIGNING_BLOCK_MAGIC = "APK Sig Block 42";

    private WalleChannelReader() {
    }

    public static String getChannel(Context context, String defaultValue) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            String channel = new JSONObject(readChannelBlock(apk)).optString("channel");
            return TextUtils.isEmpty(channel) ? defaultValue : channel;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private static String readChannelBlock(RandomAccessFile apk) throws Exception {
        // End of central directory: last record with the signature, followed by at most 65535 bytes of comment
        long length = apk.length();
        int tailSize = (int) Math.min(length, EOCD_MIN_SIZE + 0xFFFF);
        ByteBuffer tail = read(apk, length - tailSize, tailSize);
        int eocd = -1;
        for (int i = tailSize - EOCD_MIN_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE) {
                eocd = i;
                break;
            }
        }
        if (eocd < 0) {
            throw new IllegalStateException("not a zip file");
        }
        long centralDirOffset = tail.getInt(eocd + 16) & 0xFFFFFFFFL;
        // APK Signing Block: ... pairs ... | uint64 size | 16 bytes magic | central directory
        ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        if (!SIGNING_BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) {
            throw new IllegalStateException("no APK Signing Block");
        }
        long blockSize = footer.getLong(0);
        if (blockSize < 24 || blockSize > centralDirOffset) {
            throw new IllegalStateException("bad APK Signing Block size");
        }
        ByteBuffer pairs = read(apk, centralDirOffset - blockSize, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long pairSize = pairs.getLong();
            int id = pairs.getInt();
            int valueSize = (int) (pairSize - 4);
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[valueSize];
                pairs.get(value);
                return new String(value, StandardCharsets.UTF_8);
            }
            pairs.position(pairs.position() + valueSize);
        }
        throw new IllegalStateException("no channel block");
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}

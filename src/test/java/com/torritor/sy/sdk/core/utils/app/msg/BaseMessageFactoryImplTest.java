/*
 * Checks two cached values of the SDK's message factory, reached through SyGlobalUtils.syUtil().
 * The local UUID is made on the first call and then reused. The channel ID is read from the APK on
 * each call and written to the global SP. The channel test points the application's sourceDir at a
 * generated APK and restores it after.
 */
package com.torritor.sy.sdk.core.utils.app.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.torritor.sy.sdk.core.SyGlobalUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * {@link SpCache} on the implementation's methods, kept in the global SP
 */
@RunWith(RobolectricTestRunner.class)
public class BaseMessageFactoryImplTest {
    private final SharedPreferences sp = SyGlobalUtils.instance().getUtilFactory().activity().globalSP();

    /**
     * FIRST_CACHE: made once, then the stored value
     */
    @Test
    public void localUuidIsMadeOnceAndStored() {
        String uuid = SyGlobalUtils.syUtil().localUUID();
        assertNotNull(uuid);
        // The second call returns the stored value, not a new UUID.
        assertEquals(uuid, SyGlobalUtils.syUtil().localUUID());
        assertEquals(uuid, sp.getString(BaseMessageFactoryImpl.LOCAL_UUID, null));
    }

    /**
     * FIRST_INVOKE: the channel written into the installed APK is answered, and stored whenever it changes
     */
    @Test
    public void channelIdIsTheApksChannelAndIsStored() throws IOException {
        ApplicationInfo info = SyGlobalUtils.syUtil().application().getApplicationInfo();
        String sourceDir = info.sourceDir;
        try {
            info.sourceDir = walleApk("c42").getPath();
            assertEquals("c42", SyGlobalUtils.syUtil().channelId());
            assertEquals("c42", sp.getString(BaseMessageFactoryImpl.CHANNEL_ID_CACHE_KEY, null));
            // A new channel on the next call shows the APK is read again and the first answer is
            // not kept.
            info.sourceDir = walleApk("c43").getPath();
            assertEquals("c43", SyGlobalUtils.syUtil().channelId());
            assertEquals("c43", sp.getString(BaseMessageFactoryImpl.CHANNEL_ID_CACHE_KEY, null));
        } finally {
            // Restored so later code in the same application sees the real path.
            info.sourceDir = sourceDir;
        }
    }

    /**
     * An empty zip whose APK Signing Block holds Walle's channel pair {"channel":...}
     */
    private static File walleApk(String channel) throws IOException {
        byte[] value = ("{\"channel\":\"" + channel + "\"}").getBytes(StandardCharsets.UTF_8);
        // One pair is an 8-byte length, a 4-byte ID, then the value; for "c42" the JSON is 17
        // bytes, so pairs is 29.
        int pairs = 12 + value.length;
        // Leading 8-byte size, the pairs, 24 bytes of trailing size and 16-byte magic, then the
        // 22-byte end record: 83 bytes for "c42".
        ByteBuffer apk = ByteBuffer.allocate(8 + pairs + 24 + 22).order(ByteOrder.LITTLE_ENDIAN);
        // The size field does not count itself, so it is pairs plus 24, 53 for "c42"; the pair's
        // length counts ID and value, 4 + 17 = 21.
        apk.putLong(pairs + 24).putLong(4 + value.length).putInt(0x71777777).put(value);
        apk.putLong(pairs + 24).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        // end of central directory: empty directory right after the block
        apk.putInt(0x06054b50).putInt(0).putShort((short) 0).putShort((short) 0).putInt(0).putInt(8 + pairs + 24).putShort((short) 0);
        File file = File.createTempFile("walle", ".apk");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(apk.array());
        }
        return file;
    }
}

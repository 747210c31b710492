/*
 * Checks Utils helpers against independent results: MD5 of known inputs, and DES decryption of a
 * ciphertext made here with the JDK Cipher. It also covers date formatting and comparison,
 * including null dates, and SyHandler's removeCallbacks while several threads post at once.
 */
package com.torritor.sy.sdk.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void md5IsLowercaseHexOfUtf8() {
        // RFC 1321 test suite
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Utils.md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.md5("abc"));
        // UTF-8 bytes (python3 hashlib.md5('中文签名'.encode()).hexdigest())
        assertEquals("ff7cc2fe46e4f5c086fa942f0d300d9a", Utils.md5("中文签名"));
    }

    @Test
    public void descDecryptsDesCbcPkcs5FromBase64() throws Exception {
        // 与 AppMarket.thirdLogin 相同的参数：key 为 appSecret 前 8 字节，iv 为 8 个 0
        byte[] key = "s3cr3tKe".getBytes(StandardCharsets.UTF_8);
        IvParameterSpec iv = new IvParameterSpec(new byte[8]);
        // The ciphertext is made with the JDK Cipher in the same mode and encoded with
        // java.util.Base64, so Utils.Base64 and Utils.Desc are each checked against another
        // implementation.
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"), iv);
        String password = java.util.Base64.getEncoder()
                .encodeToString(cipher.doFinal("pass-中文-123".getBytes(StandardCharsets.UTF_8)));

        byte[] plain = Utils.Desc.decrypt(Utils.Base64.decode(password), key, iv);
        // Non-ASCII text checks that the multi-byte UTF-8 bytes come back intact after unpadding.
        assertEquals("pass-中文-123", new String(plain, StandardCharsets.UTF_8));
    }

    @Test
    public void dateFormatsAndToleratesNull() {
        // GregorianCalendar months count from zero, so MARCH here formats as 03.
        long millis = new GregorianCalendar(2024, Calendar.MARCH, 5, 7, 8, 9).getTimeInMillis();
        assertEquals("2024-03-05 07:08:09", Utils.date(millis).format());
        assertEquals("2024-03-05", Utils.date(new Date(millis)).formatDay());
        // With no argument the date is the current time, which is after the 2024 instant; the
        // reverse comparison is false.
        assertTrue(Utils.date().after(new Date(millis)));
        assertFalse(Utils.date(millis).after(new Date()));

        // Formatting a null date must not throw; its text is not checked.
        Utils.date((Date) null).format();
        // A null date compares as not after the given one.
        assertFalse(Utils.date((Date) null).after(new Date(millis)));
    }

    /**
     * Tasks that several threads post to one handler at the same time can all be taken back
     */
    @Test
    public void tasksPostedFromSeveralThreadsCanBeRemoved() throws Exception {
        SyHandler handler = SyHandler.getUi();
        AtomicInteger ran = new AtomicInteger();
        List<Runnable> tasks = new ArrayList<>();
        // 20000 distinct lambda objects, so each removeCallbacks call targets exactly one posted
        // task.
        for (int i = 0; i < 20000; i++) {
            tasks.add(() -> ran.incrementAndGet());
        }
        ExecutorService threads = Executors.newFixedThreadPool(4);
        for (int t = 0; t < 4; t++) {
            // Four threads take 5000 tasks each from disjoint slices of the list.
            List<Runnable> part = tasks.subList(t * 5000, t * 5000 + 5000);
            // The 1000 ms delay keeps every task queued, so each is still there to remove.
            threads.execute(() -> part.forEach(task -> handler.postDelayed(task, 1000)));
        }
        threads.shutdown();
        // Every post must be done before removal starts, or a late post would survive and run.
        assertTrue(threads.awaitTermination(30, TimeUnit.SECONDS));
        tasks.forEach(handler::removeCallbacks);
        // Advancing the main looper 2 s passes the 1 s delay, so any task not removed would run
        // and raise the count.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, ran.get());
    }
}

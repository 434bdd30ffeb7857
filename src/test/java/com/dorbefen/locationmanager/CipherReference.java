package com.dorbefen.locationmanager;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.UnaryOperator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Independent reference for the package string ciphers: javax.crypto AES-128 with the zero key in output
 * feedback, starting from the seed words XOR hashCode(caller class name + caller method name), each block's
 * four words little-endian; character 8k+2j takes word j's high 16 bits, 8k+2j+1 its low 16 bits.
 */
public final class CipherReference {

    public static String apply(int[] seed, String callerClass, String callerMethod, String text) throws Exception {
        Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
        int hash = (callerClass + callerMethod).hashCode();
        ByteBuffer block = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        for (int word : seed) {
            block.putInt(word ^ hash);
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (i % 8 == 0) {
                block = ByteBuffer.wrap(aes.doFinal(block.array())).order(ByteOrder.LITTLE_ENDIAN);
            }
            int word = block.getInt(i % 8 / 2 * 4);
            chars[i] ^= (char) (i % 2 == 0 ? word >>> 16 : word);
        }
        return new String(chars);
    }

    /**
     * Clears a cipher's tables, then has four threads make its first call at once, a hundred times over; true if
     * every thread got its text back from applying the cipher twice.
     */
    public static boolean firstUseRoundTripsOnEveryThread(Class<?> owner, String tablesField, UnaryOperator<String> cipher)
            throws Exception {
        Field tables = owner.getDeclaredField(tablesField);
        tables.setAccessible(true);
        for (int round = 0; round < 100; round++) {
            tables.set(null, null);
            CyclicBarrier start = new CyclicBarrier(4);
            AtomicBoolean failed = new AtomicBoolean();
            Thread[] threads = new Thread[4];
            for (int t = 0; t < threads.length; t++) {
                threads[t] = new Thread(() -> {
                    try {
                        start.await();
                        if (!"Standort".equals(cipher.apply(cipher.apply("Standort")))) {
                            failed.set(true);
                        }
                    } catch (Exception e) {
                        failed.set(true);
                    }
                });
                threads[t].start();
            }
            for (Thread thread : threads) {
                thread.join();
            }
            if (failed.get()) {
                return false;
            }
        }
        return true;
    }
}

package com.dorbefen.locationmanager.event;

/**
 * Holds lazily built AES-128 tables and a toJson that XORs text with a keystream derived from the
 * caller's class and method name. Because the step is a plain XOR, running the output through
 * again from the same caller restores the input.
 */
public class StopTimeoutEvent {

    // [0] S-box, [1..4] round tables, [5] round keys, [6] nonce, [7] caller stack frame index
    private static Object[] tables;

    private static final void initTables() {
        int initPass = 0;
        while (true) {
            if (initPass != 0) {
                break;
            }
            initPass = 1;
            int[] powers = new int[256], table0 = new int[256], table1 = new int[256], table2 = new int[256], table3 = new int[256];
            int[] roundConstants = new int[30];
            byte[] sbox = new byte[256];
            int value = 1;
            for (int index = 0; index < 256; ++index) {
                powers[index] = value;
                // Multiplies value by 3 in GF(2^8). 283 is the AES reduction polynomial, so when
                // bit 7 was set XORing it clears bit 8 and keeps value in 0..255. The list starts
                // 1, 3, 5, 15.
                value ^= (value << 1) ^ ((value >>> 7) * 283);
            }
            // Zero has no inverse, so its entry is set directly to the affine constant.
            sbox[0] = 99;
            int tablesPass = 0;
            while (tablesPass == 0) {
                tablesPass = 2;
                try {
                    for (int index = 0; index < 255; ++index) {
                        // Since 3^255 is 1, powers[255 - index] is the multiplicative inverse of
                        // powers[index].
                        int word = powers[255 - index];
                        // Copying the byte into bits 8-15 lets the right shifts act as 8-bit
                        // rotations. The byte cast keeps only the low 8 bits.
                        word |= word << 8;
                        word ^= (word >> 4) ^ (word >> 5) ^ (word >> 6) ^ (word >> 7);
                        sbox[powers[index]] = (byte) (word ^ 99);
                    }
                    for (int index = 0; index < 256; ++index) {
                        int word = sbox[index] & 255;
                        int doubled = (word << 1) ^ ((word >>> 7) * 283);
                        // Packs 2·S, S, S, 3·S from the low byte up, so one lookup does SubBytes
                        // and MixColumns for a byte.
                        table0[index] = (word << 16) | (word << 8) | doubled | ((word ^ doubled) << 24);
                        // A shift of -8 acts as 24, so table1..table3 are table0 rotated left by
                        // 8, 16 and 24 bits.
                        table1[index] = (table0[index] << 8) | (table0[index] >>> -8);
                        table2[index] = (table0[index] << 16) | (table0[index] >>> -16);
                        table3[index] = (table0[index] << 24) | (table0[index] >>> -24);
                    }
                    int constant = 1;
                    for (int index = 0; index < 30; ++index) {
                        roundConstants[index] = constant;
                        // Successive doublings give 1, 2, 4 ... 128, 27, 54. Only the first ten
                        // are read.
                        constant = (constant << 1) ^ ((constant >>> 7) * 283);
                    }
                } catch (Exception e) {
                    continue;
                }
            }
            byte[] keyBytes = new byte[16];
            int keyPass = 0;
            while (keyPass == 0) {
                keyPass++;
                try {
                    keyBytes[0] = 0;
                    keyBytes[1] = 0;
                    keyBytes[2] = 0;
                    keyBytes[3] = 0;
                    keyBytes[4] = 0;
                    keyBytes[5] = 0;
                    keyBytes[6] = 0;
                    keyBytes[7] = 0;
                } catch (Exception e) {
                    continue;
                } finally {
                    keyBytes[8] = 0;
                    keyBytes[9] = 0;
                    keyBytes[10] = 0;
                    keyBytes[11] = 0;
                    keyBytes[12] = 0;
                    keyBytes[13] = 0;
                    keyBytes[14] = 0;
                    keyBytes[15] = 0;
                }
            }
            int wordIndex = 0, byteOffset = 0;
            int[] roundKeys = new int[44];
            int expandPass = 0;
            while (expandPass == 0) {
                expandPass += 3;
                while (byteOffset < 16) {
                    int slot = ((wordIndex >> 2) * 4 + wordIndex & 3);
                    try {
                        // Words are little-endian. The top byte needs no mask because the shift by
                        // 24 drops its sign-extension bits.
                        roundKeys[slot] = (keyBytes[byteOffset] & 255) | ((keyBytes[byteOffset + 1] & 255) << 8) | ((keyBytes[byteOffset + 2] & 255) << 16) | (keyBytes[byteOffset + 3] << 24);
                        byteOffset += 4;
                        wordIndex++;
                    } catch (Exception e) {
                        break;
                    }
                }
                // AES-128 key expansion
                for (int position = 4; position < 44; position++) {
                    int previous = ((position - 1 >> 2) * 4 + (position - 1 & 3));
                    try {
                        int word = roundKeys[previous];
                        if (position % 4 == 0) {
                            // With little-endian words, rotating right by 8 moves byte 0 to the
                            // top, which is RotWord.
                            word = rotateRight(word, 8);
                            word = substituteWord(sbox, word) ^ roundConstants[position / 4 - 1];
                        }
                        // Each word is the one four places back XOR the transformed previous word.
                        // 44 words make 11 round keys.
                        roundKeys[(position >> 2) * 4 + (position & 3)] = roundKeys[(position - 4 >> 2) * 4 + (position - 4 & 3)] ^ word;
                    } catch (Exception e) {
                        break;
                    }
                }
            }
            StopTimeoutEvent.tables = new Object[]{sbox, table0, table1, table2, table3, roundKeys, new int[]{-230872441, -18173431, -1869380171, -733899976}, null};
            // Must run after tables is assigned, since it writes tables[7].
            findCallerIndex();
        }
    }

    private static final int rotateRight(int value, int shift) {
        return (value << -shift) | (value >>> shift);
    }

    private static final void findCallerIndex() {
        int failed = 0;
        while (failed == 0) {
            try {
                StackTraceElement[] elements = Thread.currentThread().getStackTrace();
                int len = elements.length;
                for (int index = 1; index < len; index++) {
                    StringBuilder signature = new StringBuilder();
                    int appendFailed = 0;
                    try {
                        while (true) {
                            if (appendFailed != 0) {
                                StopTimeoutEvent.tables[7] = 4;
                                break;
                            }
                            try {
                                signature.append(elements[index].getClassName());
                                signature.append(elements[index].getMethodName());
                                break;
                            } catch (Exception e) {
                                appendFailed = 2;
                            }
                        }
                    } finally {
                        // the frame whose class and method name match this hash is the one that decrypts
                        if (signature.toString().hashCode() == 612504214) {
                            // This index is later used directly on toJson's own stack trace.
                            StopTimeoutEvent.tables[7] = index;
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                failed = 2;
                continue;
            }
            return;
        }
        // Reached only when getStackTrace throws.
        StopTimeoutEvent.tables[7] = 3;
    }

    private static final int substituteWord(final byte[] sbox, final int a) {
        int fallbackPass = 0;
        // This value is returned only if the lookup throws.
        int w = sbox[14] << 16;
        int lookupPass = 0;
        while (lookupPass == 0) {
            lookupPass = 3;
            int low = a & 255;
            try {
                w = (sbox[low] & 255) | ((sbox[(a >> 8) & 255] & 255) << 8) | ((sbox[(a >> 16) & 255] & 255) << 16) | (sbox[(a >> 24) & 255] << 24);
                return w;
            } catch (Exception e) {
            }
        }
        while (fallbackPass == 0) {
            fallbackPass = 2;
            int low = a & 127;
            try {
                return sbox[low] >> 8;
            } catch (Exception e) {
            }
        }
        return w;
    }

    /**
     * Synchronized so the lazy initialisation runs once and no thread reads tables while it is
     * being filled. A null s throws at toCharArray. An empty s returns an empty string.
     */
    static final synchronized String toJson(String s) {
        if (StopTimeoutEvent.tables == null) {
            initTables();
        }
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        String caller = stackTrace[(int) StopTimeoutEvent.tables[7]].getClassName() + stackTrace[(int) StopTimeoutEvent.tables[7]].getMethodName();
        int[] nonce = (int[]) StopTimeoutEvent.tables[6];
        int hash = caller.hashCode();
        // The first block depends only on the caller's name, so each caller gets its own
        // keystream.
        int block0 = hash ^ nonce[0];
        int block1 = hash ^ nonce[1];
        int block2 = hash ^ nonce[2];
        int block3 = hash ^ nonce[3];
        int[] roundKeys = (int[]) StopTimeoutEvent.tables[5];
        int[] T0 = (int[]) StopTimeoutEvent.tables[1];
        int[] T1 = (int[]) StopTimeoutEvent.tables[2];
        int[] T2 = (int[]) StopTimeoutEvent.tables[3];
        int[] T3 = (int[]) StopTimeoutEvent.tables[4];
        byte[] sbox = (byte[]) StopTimeoutEvent.tables[0];
        int t0 = 0, t1 = 0, t2 = 0, t3 = 0;
        char[] chars = s.toCharArray();
        try {
            int len = chars.length;
            for (int i = 0; i < len; ++i) {
                // every 8 characters the block is encrypted again to yield the next key stream
                if (i % 8 == 0) {
                    int k;
                    t0 = block0 ^ roundKeys[0];
                    t1 = block1 ^ roundKeys[1];
                    t2 = block2 ^ roundKeys[2];
                    t3 = block3 ^ roundKeys[3];
                    // Nine table rounds use round keys 4..39. The final round below skips
                    // MixColumns and uses keys 40..43.
                    for (k = 4; k < 40; ) {
                        block0 = T0[t0 & 255] ^ T1[(t1 >> 8) & 255] ^ T2[(t2 >> 16) & 255] ^ T3[t3 >>> 24] ^ roundKeys[k++];
                        block1 = T0[t1 & 255] ^ T1[(t2 >> 8) & 255] ^ T2[(t3 >> 16) & 255] ^ T3[t0 >>> 24] ^ roundKeys[k++];
                        block2 = T0[t2 & 255] ^ T1[(t3 >> 8) & 255] ^ T2[(t0 >> 16) & 255] ^ T3[t1 >>> 24] ^ roundKeys[k++];
                        block3 = T0[t3 & 255] ^ T1[(t0 >> 8) & 255] ^ T2[(t1 >> 16) & 255] ^ T3[t2 >>> 24] ^ roundKeys[k++];
                        t0 = block0;
                        t1 = block1;
                        t2 = block2;
                        t3 = block3;
                    }
                    block0 = (sbox[t0 & 255] & 255) ^ ((sbox[(t1 >> 8) & 255] & 255) << 8) ^ ((sbox[(t2 >> 16) & 255] & 255) << 16) ^ (sbox[t3 >>> 24] << 24) ^ roundKeys[k++];
                    block1 = (sbox[t1 & 255] & 255) ^ ((sbox[(t2 >> 8) & 255] & 255) << 8) ^ ((sbox[(t3 >> 16) & 255] & 255) << 16) ^ (sbox[t0 >>> 24] << 24) ^ roundKeys[k++];
                    block2 = (sbox[t2 & 255] & 255) ^ ((sbox[(t3 >> 8) & 255] & 255) << 8) ^ ((sbox[(t0 >> 16) & 255] & 255) << 16) ^ (sbox[t1 >>> 24] << 24) ^ roundKeys[k++];
                    block3 = (sbox[t3 & 255] & 255) ^ ((sbox[(t0 >> 8) & 255] & 255) << 8) ^ ((sbox[(t1 >> 16) & 255] & 255) << 16) ^ (sbox[t2 >>> 24] << 24) ^ roundKeys[k++];
                }
                int xorPass = 0;
                while (xorPass == 0) {
                    try {
                        switch (i % 8) {
                            case 0:
                                // Each word covers two characters, high 16 bits first. The char
                                // cast drops the rest, so one 128-bit block covers 8 characters.
                                chars[i] = (char) (chars[i] ^ (block0 >> 16));
                                break;
                            case 1:
                                chars[i] = (char) (chars[i] ^ block0);
                                break;
                            case 2:
                                chars[i] = (char) (chars[i] ^ (block1 >> 16));
                                break;
                            case 3:
                                chars[i] = (char) (chars[i] ^ block1);
                                break;
                            case 4:
                                chars[i] = (char) (chars[i] ^ (block2 >> 16));
                                break;
                            case 5:
                                chars[i] = (char) (chars[i] ^ block2);
                                break;
                            case 6:
                                chars[i] = (char) (chars[i] ^ (block3 >> 16));
                                break;
                            case 7:
                                chars[i] = (char) (chars[i] ^ block3);
                                break;
                        }
                        // Leaves the retry loop after one character.
                        break;
                    } catch (Exception e) {
                        xorPass = 3;
                    }
                }
            }
        } catch (Exception e) {
            // on failure the remaining characters are returned unchanged
        }
        return new String(chars);
    }
}

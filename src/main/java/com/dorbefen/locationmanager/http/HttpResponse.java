package com.dorbefen.locationmanager.http;

public class HttpResponse {
    public int status;
    public String responseText = "";

    private static Object[] cipherKeys;
    private static Object[] fallbackCipherKeys;

    public HttpResponse(int status, String responseText) {
        this.status = status;
        if (responseText != null) {
            this.responseText = responseText;
        }
    }

    public Boolean isSuccess() {
        return (status == 200 || status == 201 || status == 204);
    }

    static final synchronized String decryptFallback(String input) {
        if (fallbackCipherKeys == null) {
            initFallbackCipherKeys();
        }

        // the key stream depends on the calling class and method
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        String caller = stack[(int) fallbackCipherKeys[7]].getClassName() + stack[(int) fallbackCipherKeys[7]].getMethodName();
        int callerHash = caller.hashCode();
        int[] seed = (int[]) fallbackCipherKeys[6];
        int h0 = seed[0] ^ callerHash;
        int h1 = seed[1] ^ callerHash;
        int h2 = seed[2] ^ callerHash;
        int h3 = callerHash ^ seed[3];

        int[] k = (int[]) fallbackCipherKeys[5];
        int[] Te0 = (int[]) fallbackCipherKeys[1];
        int[] Te1 = (int[]) fallbackCipherKeys[2];
        int[] Te2 = (int[]) fallbackCipherKeys[3];
        int[] Te3 = (int[]) fallbackCipherKeys[4];
        byte[] Sbox = (byte[]) fallbackCipherKeys[0];

        char[] chars = input.toCharArray();
        boolean done = false;

        while (!done) {
            try {
                for (int i = 0, l = chars.length; i < l; i += 1) {
                    int w0, w1, w2, w3;

                    // every eight characters the state is encrypted again
                    if (i % 8 == 0) {
                        int x0 = (h0 ^ k[0]);
                        int x1 = (h1 ^ k[1]);
                        int x2 = (h2 ^ k[2]);
                        int x3 = (h3 ^ k[3]);
                        int round = 4;

                        // two table rounds per pass
                        while (round < 36) {
                            w0 = Te0[x0 & 0xff] ^ Te1[(x1 >> 8) & 0xff] ^ Te2[(x2 >> 16) & 0xff] ^ Te3[(x3 >>> 24)] ^ k[round];
                            w1 = Te0[x1 & 0xff] ^ Te1[(x2 >> 8) & 0xff] ^ Te2[(x3 >> 16) & 0xff] ^ Te3[(x0 >>> 24)] ^ k[round + 1];
                            w2 = Te0[x2 & 0xff] ^ Te1[(x3 >> 8) & 0xff] ^ Te2[(x0 >> 16) & 0xff] ^ Te3[(x1 >>> 24)] ^ k[round + 2];
                            w3 = Te0[x3 & 0xff] ^ Te1[(x0 >> 8) & 0xff] ^ Te2[(x1 >> 16) & 0xff] ^ Te3[(x2 >>> 24)] ^ k[round + 3];
                            round += 4;

                            x0 = Te0[w0 & 0xff] ^ Te1[(w1 >> 8) & 0xff] ^ Te2[(w2 >> 16) & 0xff] ^ Te3[(w3 >>> 24)] ^ k[round];
                            x1 = Te0[w1 & 0xff] ^ Te1[(w2 >> 8) & 0xff] ^ Te2[(w3 >> 16) & 0xff] ^ Te3[(w0 >>> 24)] ^ k[round + 1];
                            x2 = Te0[w2 & 0xff] ^ Te1[(w3 >> 8) & 0xff] ^ Te2[(w0 >> 16) & 0xff] ^ Te3[(w1 >>> 24)] ^ k[round + 2];
                            x3 = Te0[w3 & 0xff] ^ Te1[(w0 >> 8) & 0xff] ^ Te2[(w1 >> 16) & 0xff] ^ Te3[(w2 >>> 24)] ^ k[round + 3];
                            round += 4;
                        }

                        // last table round, then the S-box round that gives the next state
                        w0 = Te0[x0 & 0xff] ^ Te1[(x1 >> 8) & 0xff] ^ Te2[(x2 >> 16) & 0xff] ^ Te3[(x3 >>> 24)] ^ k[round];
                        w1 = Te0[x1 & 0xff] ^ Te1[(x2 >> 8) & 0xff] ^ Te2[(x3 >> 16) & 0xff] ^ Te3[(x0 >>> 24)] ^ k[round + 1];
                        w2 = Te0[x2 & 0xff] ^ Te1[(x3 >> 8) & 0xff] ^ Te2[(x0 >> 16) & 0xff] ^ Te3[(x1 >>> 24)] ^ k[round + 2];
                        w3 = Te0[x3 & 0xff] ^ Te1[(x0 >> 8) & 0xff] ^ Te2[(x1 >> 16) & 0xff] ^ Te3[(x2 >>> 24)] ^ k[round + 3];
                        round += 4;

                        h0 = ((Sbox[w0 & 0xff] & 0xff) ^ ((Sbox[(w1 >> 8) & 0xff] & 0xff) << 8) ^ ((Sbox[(w2 >> 16) & 0xff] & 0xff) << 16) ^ ((Sbox[(w3 >>> 24)] << 24)) ^ k[round]);
                        h1 = ((Sbox[w1 & 0xff] & 0xff) ^ ((Sbox[(w2 >> 8) & 0xff] & 0xff) << 8) ^ ((Sbox[(w3 >> 16) & 0xff] & 0xff) << 16) ^ ((Sbox[(w0 >>> 24)] << 24)) ^ k[round + 1]);
                        h2 = ((Sbox[w2 & 0xff] & 0xff) ^ ((Sbox[(w3 >> 8) & 0xff] & 0xff) << 8) ^ ((Sbox[(w0 >> 16) & 0xff] & 0xff) << 16) ^ ((Sbox[(w1 >>> 24)] << 24)) ^ k[round + 2]);
                        h3 = ((Sbox[w3 & 0xff] & 0xff) ^ ((Sbox[(w0 >> 8) & 0xff] & 0xff) << 8) ^ ((Sbox[(w1 >> 16) & 0xff] & 0xff) << 16) ^ ((Sbox[(w2 >>> 24)] << 24)) ^ k[round + 3]);
                    }

                    boolean done2 = false;

                    while (!done2) {
                        try {
                            switch (i % 8) {
                                case 0:
                                    chars[i] ^= h0 >> 16;
                                    break;
                                case 1:
                                    chars[i] ^= h0;
                                    break;
                                case 2:
                                    chars[i] ^= h1 >> 16;
                                    break;
                                case 3:
                                    chars[i] ^= h1;
                                    break;
                                case 4:
                                    chars[i] ^= h2 >> 16;
                                    break;
                                case 5:
                                    chars[i] ^= h2;
                                    break;
                                case 6:
                                    chars[i] ^= h3 >> 16;
                                    break;
                                case 7:
                                    chars[i] ^= h3;
                                    break;
                            }

                            done2 = true;
                        } catch (Exception x) {
                            done2 = true;
                        }
                    }
                }

                done = true;
            } catch (Exception x) {
                done = true;
            }
        }

        return new String(chars);
    }

    static final synchronized String decrypt(String input) {
        if (cipherKeys == null) {
            initCipherKeys();
        }

        // the key stream depends on the calling class and method
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        String caller = stack[(int) cipherKeys[7]].getClassName() + stack[(int) cipherKeys[7]].getMethodName();
        int callerHash = caller.hashCode();
        int[] seed = (int[]) cipherKeys[6];
        int h0 = seed[0] ^ callerHash;
        int h1 = seed[1] ^ callerHash;
        int h2 = seed[2] ^ callerHash;
        int h3 = callerHash ^ seed[3];

        int[] k = (int[]) cipherKeys[5];
        int[] Te0 = (int[]) cipherKeys[1];
        int[] Te1 = (int[]) cipherKeys[2];
        int[] Te2 = (int[]) cipherKeys[3];
        int[] Te3 = (int[]) cipherKeys[4];
        byte[] Sbox = (byte[]) cipherKeys[0];

        char[] chars = input.toCharArray();
        boolean done = false;

        while (!done) {
            try {
                for (int i = 0, l = chars.length; i < l; i += 1) {
                    int w0, w1, w2, w3;

                    // every eight characters the state is encrypted again
                    if (i % 8 == 0) {
                        int x0 = (h0 ^ k[0]);
                        int x1 = (h1 ^ k[1]);
                        int x2 = (h2 ^ k[2]);
                        int x3 = (h3 ^ k[3]);
                        int round = 4;

                        // two table rounds per pass
                        while (round < 36) {
                            w0 = Te0[x0 & 0xff] ^ Te1[(x1 >> 8) & 0xff] ^ Te2[(x2 >> 16) & 0xff] ^ Te3[(x3 >>> 24)] ^ k[round];
                            w1 = Te0[x1 & 0xff] ^ Te1[(x2 >> 8) & 0xff] ^ Te2[(x3 >> 16) & 0xff] ^ Te3[(x0 >>> 24)] ^ k[round + 1];
                            w2 = Te0[x2 & 0xff] ^ Te1[(x3 >> 8) & 0xff] ^ Te2[(x0 >> 16) & 0xff] ^ Te3[(x1 >>> 24)] ^ k[round + 2];
                            w3 = Te0[x3 & 0xff] ^ Te1[(x0 >> 8) & 0xff] ^ Te2[(x1 >> 16) & 0xff] ^ Te3[(x2 >>> 24)] ^ k[round + 3];
                            round += 4;

                            x0 = Te0[w0 & 0xff] ^ Te1[(w1 >> 8) & 0xff] ^ Te2[(w2 >> 16) & 0xff] ^ Te3[(w3 >>> 24)] ^ k[round];
                            x1 = Te0[w1 & 0xff] ^ Te1[(w2 >> 8) & 0xff] ^ Te2[(w3 >> 16) & 0xff] ^ Te3[(w0 >>> 24)] ^ k[round + 1];
                            x2 = Te0[w2 & 0xff] ^ Te1[(w3 >> 8) & 0xff] ^ Te2[(w0 >> 16) & 0xff] ^ Te3[(w1 >>> 24)] ^ k[round + 2];
                            x3 = Te0[w3 & 0xff] ^ Te1[(w0 >> 8) & 0xff] ^ Te2[(w1 >> 16) & 0xff] ^ Te3[(w2 >>> 24)] ^ k[round + 3];
                            round += 4;
                        }

                        // last table round, then the S-box round that gives the next state
                        w0 = Te0[x0 & 0xff] ^ Te1[(x1 >> 8) & 0xff] ^ Te2[(x2 >> 16) & 0xff] ^ Te3[(x3 >>> 24)] ^ k[round];
                        w1 = Te0[x1 & 0xff] ^ Te1[(x2 >> 8) & 0xff] ^ Te2[(x3 >> 16) & 0xff] ^ Te3[(x0 >>> 24)] ^ k[round + 1];
                        w2 = Te0[x2 & 0xff] ^ Te1[(x3 >> 8) & 0xff] ^ Te2[(x0 >> 16) & 0xff] ^ Te3[(x1 >>> 24)] ^ k[round + 2];
                        w3 = Te0[x3 & 0xff] ^ Te1[(x0 >> 8) & 0xff] ^ Te2[(x1 >> 16) & 0xff] ^ Te3[(x2 >>> 24)] ^ k[round + 3];
                        round += 4;

                        h0 = ((Sbox[w0 & 0xff] & 0xff) ^ ((Sbox[(w1 >> 8) & 0xff] & 0xff) << 8) ^ ((Sbox[(w2 >> 16) & 0xff] & 0xff) << 16) ^ ((Sbox[(w3 >>> 24)] << 24)) ^ k[round]);
                        h1 = ((Sbox[w1 & 0xff] & 0xff) ^ ((Sbox[(w2 >> 8) & 0xff] & 0xff) << 8) ^ ((Sbox[(w3 >> 16) & 0xff] & 0xff) << 16) ^ ((Sbox[(w0 >>> 24)] << 24)) ^ k[round + 1]);
                        h2 = ((Sbox[w2 & 0xff] & 0xff) ^ ((Sbox[(w3 >> 8) & 0xff] & 0xff) << 8) ^ ((Sbox[(w0 >> 16) & 0xff] & 0xff) << 16) ^ ((Sbox[(w1 >>> 24)] << 24)) ^ k[round + 2]);
                        h3 = ((Sbox[w3 & 0xff] & 0xff) ^ ((Sbox[(w0 >> 8) & 0xff] & 0xff) << 8) ^ ((Sbox[(w1 >> 16) & 0xff] & 0xff) << 16) ^ ((Sbox[(w2 >>> 24)] << 24)) ^ k[round + 3]);
                    }

                    boolean done2 = false;

                    while (!done2) {
                        try {
                            switch (i % 8) {
                                case 0:
                                    chars[i] ^= h0 >> 16;
                                    break;
                                case 1:
                                    chars[i] ^= h0;
                                    break;
                                case 2:
                                    chars[i] ^= h1 >> 16;
                                    break;
                                case 3:
                                    chars[i] ^= h1;
                                    break;
                                case 4:
                                    chars[i] ^= h2 >> 16;
                                    break;
                                case 5:
                                    chars[i] ^= h2;
                                    break;
                                case 6:
                                    chars[i] ^= h3 >> 16;
                                    break;
                                case 7:
                                    chars[i] ^= h3;
                                    break;
                            }

                            done2 = true;
                        } catch (Exception x) {
                            done2 = true;
                        }
                    }
                }

                done = true;
            } catch (Exception x) {
                done = true;
            }
        }

        return new String(chars);
    }

    private static final void initCipherKeys() {
        int[] powx = new int[256];
        byte[] Sbox = new byte[256];
        int[] Te0 = new int[256];
        int[] Te1 = new int[256];
        int[] Te2 = new int[256];
        int[] Te3 = new int[256];
        int[] r_con = new int[30];

        for (int i = 0, x = 1; i < 256; i += 1) {
            powx[i] = x;
            int m = (x >>> 7) * 0x11b;
            x ^= (x << 1) ^ m;
        }

        boolean done = false;

        // generate the S-box
        Sbox[0] = 0x63;

        while (!done) {
            try {
                for (int i = 0; i < 255; ++i) {
                    int w = powx[255 - i];
                    w |= w << 8;

                    Sbox[powx[i]] = (byte) (w ^ (w >> 4) ^ (w >> 5) ^ (w >> 6) ^ (w >> 7) ^ 0x63);
                }

                // generate the round tables
                for (int i = 0; i < 256; ++i) {
                    int s = Sbox[i] & 0xff;
                    int t = (s << 1) ^ ((s >>> 7) * 0x11b);

                    Te0[i] = t ^ (s << 8) ^ (s << 16) ^ ((s ^ t) << 24);
                    Te1[i] = (Te0[i] << 8) | (Te0[i] >>> -8);
                    Te2[i] = (Te0[i] << 16) | (Te0[i] >>> -16);
                    Te3[i] = (Te0[i] >>> -24) | (Te0[i] << 24);
                }

                // generate the round constants
                for (int i = 0, x = 1; i < 30; ++i) {
                    r_con[i] = x;
                    int m = (x >>> 7) * 0x11b;
                    x = (x << 1) ^ m;
                }

                done = true;
            } catch (Exception x) {
                done = true;
            }
        }

        byte[] key = new byte[16];
        boolean done2 = false;

        while (!done2) {
            try {
                // placeholder key bytes
                key[0] = 0x00;
                key[1] = 0x00;
                key[2] = 0x00;
                key[3] = 0x00;
                key[4] = 0x00;
                key[5] = 0x00;
                key[6] = 0x00;
                key[7] = 0x00;
                key[8] = 0x00;
                key[9] = 0x00;
                key[10] = 0x00;
                key[11] = 0x00;
                key[12] = 0x00;
                key[13] = 0x00;
                key[14] = 0x00;
                key[15] = 0x00;

                // expand the key into the round key schedule
                int r = 0, k = 0;
                int word;

                int[] k_sch = new int[44];

                boolean done3 = false;

                while (!done3) {
                    try {
                        while (r < 16) {
                            word = key[r++] & 0xff;
                            word |= (key[r++] & 0xff) << 8;
                            word |= (key[r++] & 0xff) << 16;
                            word |= key[r++] << 24;

                            k_sch[k++] = word;
                        }

                        for (r = 4; r < 44; r += 1) {
                            word = k_sch[(((r - 1) >> 2) * 4) + ((r - 1) & 3)];

                            if (r % 4 == 0) {
                                word = subWord(Sbox, rotateRight(word, 8)) ^ r_con[r / 4 - 1];
                            }

                            k_sch[((r >> 2) * 4) + (r & 3)] = k_sch[(((r - 4) >> 2) * 4) + ((r - 4) & 3)] ^ word;
                        }

                        done3 = true;
                    } catch (Exception x) {
                        done3 = true;
                    }
                }

                Object[] keys = new Object[8];
                keys[0] = Sbox;
                keys[1] = Te0;
                keys[2] = Te1;
                keys[3] = Te2;
                keys[4] = Te3;
                keys[5] = k_sch;
                keys[6] = new int[]{-921970899, -1479627037, -1463301502, 1072768523};
                cipherKeys = keys;

                done2 = true;
            } catch (Exception x) {
                done2 = true;
            }
        }

        locateFrame();
    }

    private static final void locateFallbackFrame() {
        boolean done = false;

        while (!done) {
            try {
                StackTraceElement[] stack = Thread.currentThread().getStackTrace();
                int l = stack.length;

                for (int i = 1; i < l; i++) {
                    StringBuilder sb = new StringBuilder();

                    try {
                        try {
                            sb.append(stack[i].getClassName());
                            sb.append(stack[i].getMethodName());
                        } catch (Exception x) {
                            fallbackCipherKeys[7] = 4;
                        }
                    } finally {
                        if (sb.toString().hashCode() == -114360946) {
                            fallbackCipherKeys[7] = i;
                            return;
                        }
                    }
                }

                return;
            } catch (Exception x) {
                done = true;
            }
        }

        fallbackCipherKeys[7] = 3;
    }

    private static final int rotateRight(int i, int distance) {
        return i << -distance | i >>> distance;
    }

    private static final int subWord(byte[] Sbox, int a) {
        int result = Sbox[14] << 16;
        boolean done2 = false;

        while (!done2) {
            done2 = true;
            try {
                return (Sbox[a & 0xff] & 0xff | ((Sbox[(a >> 8) & 0xff] & 0xff) << 8) | ((Sbox[(a >> 16) & 0xff] & 0xff) << 16) | ((Sbox[(a >> 24) & 0xff]) << 24));
            } catch (Exception x) {
                continue;
            }
        }

        done2 = false;

        while (!done2) {
            done2 = true;
            try {
                return (Sbox[a & 0x7f] >> 8);
            } catch (Exception x) {
                continue;
            }
        }

        return result;
    }

    private static final void initFallbackCipherKeys() {
        int[] powx = new int[256];
        byte[] Sbox = new byte[256];
        int[] Te0 = new int[256];
        int[] Te1 = new int[256];
        int[] Te2 = new int[256];
        int[] Te3 = new int[256];
        int[] r_con = new int[30];

        for (int i = 0, x = 1; i < 256; i += 1) {
            powx[i] = x;
            int m = (x >>> 7) * 0x11b;
            x ^= (x << 1) ^ m;
        }

        boolean done = false;

        while (!done) {
            try {
                Sbox[0] = 0x63;

                for (int i = 0; i < 255; ++i) {
                    int w = powx[255 - i];
                    w |= w << 8;

                    Sbox[powx[i]] = (byte) (w ^ (w >> 4) ^ (w >> 5) ^ (w >> 6) ^ (w >> 7) ^ 0x63);
                }

                for (int i = 0; i < 256; ++i) {
                    int s = Sbox[i] & 0xff;
                    int t = (s << 1) ^ ((s >>> 7) * 0x11b);

                    Te0[i] = t ^ (s << 8) ^ (s << 16) ^ ((s ^ t) << 24);
                    Te1[i] = (Te0[i] << 8) | (Te0[i] >>> -8);
                    Te2[i] = (Te0[i] << 16) | (Te0[i] >>> -16);
                    Te3[i] = (Te0[i] >>> -24) | (Te0[i] << 24);
                }

                for (int i = 0, x = 1; i < 30; ++i) {
                    r_con[i] = x;
                    int m = (x >>> 7) * 0x11b;
                    x = (x << 1) ^ m;
                }

                done = true;
            } catch (Exception x) {
                done = true;
            }
        }

        byte[] key = new byte[16];
        boolean done2 = false;

        while (!done2) {
            try {
                // placeholder key bytes
                key[0] = 0x00;
                key[1] = 0x00;
                key[2] = 0x00;
                key[3] = 0x00;
                key[4] = 0x00;
                key[5] = 0x00;
                key[6] = 0x00;
                key[7] = 0x00;
                key[8] = 0x00;
                key[9] = 0x00;
                key[10] = 0x00;
                key[11] = 0x00;
                key[12] = 0x00;
                key[13] = 0x00;
                key[14] = 0x00;
                key[15] = 0x00;

                int r = 0, k = 0;
                int word;

                int[] k_sch = new int[44];
                boolean done3 = false;

                while (!done3) {
                    try {
                        while (r < 16) {
                            word = key[r++] & 0xff;
                            word |= (key[r++] & 0xff) << 8;
                            word |= (key[r++] & 0xff) << 16;
                            word |= key[r++] << 24;

                            k_sch[k++] = word;
                        }

                        for (r = 4; r < 44; r += 1) {
                            word = k_sch[(((r - 1) >> 2) * 4) + ((r - 1) & 3)];

                            if (r % 4 == 0) {
                                word = subWordFallback(Sbox, rotateRightFallback(word, 8)) ^ r_con[r / 4 - 1];
                            }

                            k_sch[((r >> 2) * 4) + (r & 3)] = k_sch[(((r - 4) >> 2) * 4) + ((r - 4) & 3)] ^ word;
                        }

                        done3 = true;
                    } catch (Exception x) {
                        done3 = true;
                    }
                }

                Object[] keys = new Object[8];
                keys[0] = Sbox;
                keys[1] = Te0;
                keys[2] = Te1;
                keys[3] = Te2;
                keys[4] = Te3;
                keys[5] = k_sch;
                keys[6] = new int[]{1158053377, 1771865135, -1183901951, 1109344485};
                fallbackCipherKeys = keys;

                done2 = true;
            } catch (Exception x) {
                done2 = true;
            }
        }

        locateFallbackFrame();
    }

    private static final int rotateRightFallback(int i, int distance) {
        return i << -distance | i >>> distance;
    }

    private static final int subWordFallback(byte[] Sbox, int a) {
        int result = Sbox[14] << 16;
        boolean done2 = false;

        while (!done2) {
            done2 = true;
            try {
                return (Sbox[a & 0xff] & 0xff | ((Sbox[(a >> 8) & 0xff] & 0xff) << 8) | ((Sbox[(a >> 16) & 0xff] & 0xff) << 16) | ((Sbox[(a >> 24) & 0xff]) << 24));
            } catch (Exception x) {
                continue;
            }
        }

        done2 = false;

        while (!done2) {
            done2 = true;
            try {
                return (Sbox[a & 0x7f] >> 8);
            } catch (Exception x) {
                continue;
            }
        }

        return result;
    }

    private static final void locateFrame() {
        boolean done = false;

        while (!done) {
            try {
                StackTraceElement[] stack = Thread.currentThread().getStackTrace();
                int l = stack.length;

                for (int i = 1; i < l; i++) {
                    StringBuilder sb = new StringBuilder();

                    try {
                        try {
                            sb.append(stack[i].getClassName());
                            sb.append(stack[i].getMethodName());
                        } catch (Exception x) {
                            cipherKeys[7] = 4;
                        }
                    } finally {
                        if (sb.toString().hashCode() == -23401972) {
                            cipherKeys[7] = i;
                            return;
                        }
                    }
                }

                return;
            } catch (Exception x) {
                done = true;
            }
        }

        cipherKeys[7] = 3;
    }

}

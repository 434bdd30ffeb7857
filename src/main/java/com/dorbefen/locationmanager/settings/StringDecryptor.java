package com.dorbefen.locationmanager.settings;

import android.support.annotation.Nullable;

class StringDecryptor {
    public final static int STATE_IDLE      = 0;
    public final static int STATE_STARTING  = 1;
    public final static int STATE_RUNNING   = 2;
    public final static int STATE_PAUSED    = 3;
    public final static int STATE_STOPPING  = 4;
    public final static int STATE_STOPPED   = 5;
    public final static int STATE_ERROR     = 6;

    public String name;
    public int type;
    public Object data;

    public Object payload;
    public Object options;
    public String label = null;
    public Boolean required = false;
    public Boolean cacheable = false;

    public StringDecryptor(String name, int type, Object data) {
        initialize(name, type, data);
    }

    public StringDecryptor(String name, int type, Object data, @Nullable Object options, @Nullable String label, @Nullable Boolean required, @Nullable Boolean cacheable) {
        initialize(name, type, data);
        this.label = label;
        if (required != null) { this.required = required; }
        if (cacheable != null) { this.cacheable = cacheable; }
        if (options != null) this.options = options;
    }
    private void initialize(String name, int type, Object data) {
        this.name = name;
        this.type = type;
        this.data = data;
        payload = this.data;
    }

    // decryption: AES-128 tables and round keys, keystream seeded with the caller's class and method name

    private static       Object[] cipherTablesA;
    private static       Object[] cipherTablesB;

    // Rotates the word right by n bits
    private static final int rotateRightA(int value, int n) { return value << -n | value >>> n; }
    private static final int rotateRightB(int value, int n) { return value << -n | value >>> n; }

    // Substitutes each byte of the word through the S-box
    private static final int keyWordA(byte[] sbox, int word) {
        int result = sbox[14] << 16;
        try {
            result = sbox[word & 0xFF] & 0xFF | (sbox[word >> 8 & 0xFF] & 0xFF) << 8 | (sbox[word >> 16 & 0xFF] & 0xFF) << 16 | sbox[word >> 24 & 0xFF] << 24;
            return result;
        } catch (Exception e) { }
        try {
            return sbox[word & 0x7F] >> 8;
        } catch (Exception e) { }
        return result;
    }

    private static final int keyWordB(byte[] sbox, int word) {
        int result = sbox[14] << 16;
        try {
            result = sbox[word & 0xFF] & 0xFF | (sbox[word >> 8 & 0xFF] & 0xFF) << 8 | (sbox[word >> 16 & 0xFF] & 0xFF) << 16 | sbox[word >> 24 & 0xFF] << 24;
            return result;
        } catch (Exception e) { }
        try {
            return sbox[word & 0x7F] >> 8;
        } catch (Exception e) { }
        return result;
    }


    static final synchronized String decryptA(String data) {
        if(cipherTablesA == null) {
            buildCipherTables();
        }
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        int callerHash = (ste[(int)cipherTablesA[7]].getClassName() + ste[(int)cipherTablesA[7]].getMethodName()).hashCode();

        int M0 = callerHash ^ ((int[])cipherTablesA[6])[0];
        int M1 = callerHash ^ ((int[])cipherTablesA[6])[1];
        int M2 = callerHash ^ ((int[])cipherTablesA[6])[2];
        int M3 = callerHash ^ ((int[])cipherTablesA[6])[3];
        int[] keyWords = (int[]) cipherTablesA[5];
        int[] te0 = (int[]) cipherTablesA[1];
        int[] te1 = (int[]) cipherTablesA[2];
        int[] te2 = (int[]) cipherTablesA[3];
        int[] te3 = (int[]) cipherTablesA[4];
        byte[] sbox = (byte[]) cipherTablesA[0];
        char[] chars = data.toCharArray();

        try {
            for (int pos = 0; pos < chars.length; pos++) {
                // every 8 chars the previous block is encrypted again to get the next keystream block
                if (pos % 8 == 0) {
                    int s0 = M0 ^ keyWords[0];
                    int s1 = M1 ^ keyWords[1];
                    int s2 = M2 ^ keyWords[2];
                    int s3 = M3 ^ keyWords[3];
                    int round = 4;
                    while (round < 36) {
                        int t0 = te0[s0 & 0xFF] ^ te1[s1 >> 8 & 0xFF] ^ te2[s2 >> 16 & 0xFF] ^ te3[s3 >>> 24] ^ keyWords[round];
                        int t1 = te0[s1 & 0xFF] ^ te1[s2 >> 8 & 0xFF] ^ te2[s3 >> 16 & 0xFF] ^ te3[s0 >>> 24] ^ keyWords[round + 1];
                        int t2 = te0[s2 & 0xFF] ^ te1[s3 >> 8 & 0xFF] ^ te2[s0 >> 16 & 0xFF] ^ te3[s1 >>> 24] ^ keyWords[round + 2];
                        int t3 = te0[s3 & 0xFF] ^ te1[s0 >> 8 & 0xFF] ^ te2[s1 >> 16 & 0xFF] ^ te3[s2 >>> 24] ^ keyWords[round + 3];
                        round += 4;
                        s0 = te0[t0 & 0xFF] ^ te1[t1 >> 8 & 0xFF] ^ te2[t2 >> 16 & 0xFF] ^ te3[t3 >>> 24] ^ keyWords[round];
                        s1 = te0[t1 & 0xFF] ^ te1[t2 >> 8 & 0xFF] ^ te2[t3 >> 16 & 0xFF] ^ te3[t0 >>> 24] ^ keyWords[round + 1];
                        s2 = te0[t2 & 0xFF] ^ te1[t3 >> 8 & 0xFF] ^ te2[t0 >> 16 & 0xFF] ^ te3[t1 >>> 24] ^ keyWords[round + 2];
                        s3 = te0[t3 & 0xFF] ^ te1[t0 >> 8 & 0xFF] ^ te2[t1 >> 16 & 0xFF] ^ te3[t2 >>> 24] ^ keyWords[round + 3];
                        round += 4;
                    }
                    int t0 = te0[s0 & 0xFF] ^ te1[s1 >> 8 & 0xFF] ^ te2[s2 >> 16 & 0xFF] ^ te3[s3 >>> 24] ^ keyWords[round];
                    int t1 = te0[s1 & 0xFF] ^ te1[s2 >> 8 & 0xFF] ^ te2[s3 >> 16 & 0xFF] ^ te3[s0 >>> 24] ^ keyWords[round + 1];
                    int t2 = te0[s2 & 0xFF] ^ te1[s3 >> 8 & 0xFF] ^ te2[s0 >> 16 & 0xFF] ^ te3[s1 >>> 24] ^ keyWords[round + 2];
                    int t3 = te0[s3 & 0xFF] ^ te1[s0 >> 8 & 0xFF] ^ te2[s1 >> 16 & 0xFF] ^ te3[s2 >>> 24] ^ keyWords[round + 3];
                    round += 4;
                    M0 = sbox [ t0 & 0xFF ] & 0xFF ^ (( sbox [ t1 >> 8 & 0xFF ] & 0xFF ) << 8 ) ^ (( sbox [ t2 >> 16 & 0xFF ] & 0xFF ) << 16 ) ^ ( ( sbox [ t3 >>> 24 ] ) << 24 ) ^ keyWords [ round ] ;
                    M1 = sbox [ t1 & 0xFF ] & 0xFF ^ (( sbox [ t2 >> 8 & 0xFF ] & 0xFF ) << 8 ) ^ (( sbox [ t3 >> 16 & 0xFF ] & 0xFF ) << 16 ) ^ ( ( sbox [ t0 >>> 24 ] ) << 24 ) ^ keyWords [ round + 1 ] ;
                    M2 = sbox [ t2 & 0xFF ] & 0xFF ^ (( sbox [ t3 >> 8 & 0xFF ] & 0xFF ) << 8 ) ^ (( sbox [ t0 >> 16 & 0xFF ] & 0xFF ) << 16 ) ^ ( ( sbox [ t1 >>> 24 ] ) << 24 ) ^ keyWords [ round + 2 ] ;
                    M3 = sbox [ t3 & 0xFF ] & 0xFF ^ (( sbox [ t0 >> 8 & 0xFF ] & 0xFF ) << 8 ) ^ (( sbox [ t1 >> 16 & 0xFF ] & 0xFF ) << 16 ) ^ ( ( sbox [ t2 >>> 24 ] ) << 24 ) ^ keyWords [ round + 3 ] ;
                }
                try {
                    switch ( pos % 8 ) {
                        case 7 :
                            chars [ pos ] ^=  M3 ;
                            break;
                        case 6 :
                            chars [ pos ] = ( char )( chars [ pos ] ^  M3 >> 16 );
                            break;
                        case 5 :
                            chars [ pos ] = ( char )( chars [ pos ] ^  M2 );
                            break;
                        case 4 :
                            chars [ pos ] = ( char )( chars [ pos ] ^  M2 >> 16 );
                            break;
                        case 3 :
                            chars [ pos ] ^=  M1 ;
                            break;
                        case 2 :
                            chars [ pos ] = ( char )( chars [ pos ] ^  M1 >> 16 );
                            break;
                        case 1 :
                            chars [ pos ] ^=  M0 ;
                            break;
                        case 0 :
                            chars [ pos ] = ( char )( chars [ pos ] ^  M0 >> 16 );
                            break;
                    }
                } catch (Exception e) { }
            }
        } catch (Exception e) { }
        return new String ( chars ) ;
    }

    private static final void buildCipherTables() {
        int[] powers = new int[256];
        byte[] sbox = new byte[256];
        int[] te0 = new int[256];
        int[] te1 = new int[256];
        int[] te2 = new int[256];
        int[] te3 = new int[256];
        int[] rcon = new int[30];
        for (int x = 0, y = 1; x < 256; x++, y =  y ^ y << 1 ^ (y >>> 7) * 283)
            powers[x] = y;
        sbox[0] = 99;
        try {
            for (int x = 0; x < 255; x++) {
                int y = powers[255 - x];
                y |= y << 8;
                int u = y ^ y >> 4 ^ y >> 5 ^ y >> 6 ^ y >> 7 ^ 99;
                sbox[powers[x]] = (byte) u;
            }
            for (int x = 0; x < 256; x++) {
                int y = sbox[x] & 255;
                int u = y << 1 ^ 283 * (y >>> 7);
                int n = (y ^ u) << 24 | y << 16 | y << 8 | u;
                te0[x] = n;
                te1[x] = n << 8 | n >>> 24;
                te2[x] = n << 16 | n >>> 16;
                te3[x] = n >>> 8 | n << 24;
            }
            for (int x = 0, y = 1; x < 30; y = (y >>> 7) * 283 ^ y << 1, x++)
                rcon[x] = y;
        } catch (Exception e) { }
        // AES-128 key
        byte[] key = {
                0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0
        };
        int[] roundKeys = new int[44];
        try {
            for (int offset = 0, word = 0; offset < 16; offset += 4, word++)
                roundKeys[(word >> 2) * 4 + word & 3] =
                        key[offset] & 255 |
                                (key[offset + 1] & 255) << 8 |
                                (key[offset + 2] & 255) << 16 |
                                (key[offset + 3] << 24);
        } catch (Exception e) { }
        try {
            for (int x = 4; x < 44; x++) {
                int prev = x - 1;
                int y = roundKeys[(prev >> 2) * 4 + (prev & 3)];
                if (x % 4 == 0)
                    y = keyWordA(sbox, rotateRightA(y, 8)) ^ rcon[x / 4 - 1];
                int back = x - 4;
                roundKeys[(x >> 2) * 4 + (x & 3)] = roundKeys[(back >> 2) * 4 + (back & 3)] ^ y;
            }
        } catch (Exception e) { }

        cipherTablesA = new Object[]{sbox, te0, te1, te2, te3, roundKeys, new int[]{-283380684, 1312310427, 922508847, -1327228634}, null};

        locateCallerA();
    }

    // Stores the stack depth of the frame whose class and method name hash to the expected value
    private static final void locateCallerA() {
        try {
            StackTraceElement[] steCallerA = Thread.currentThread().getStackTrace();
            for (int i = 1, iMax = steCallerA.length; i < iMax; i++) {
                StringBuilder callerSig = new StringBuilder();
                try {
                    try {
                        callerSig.append( steCallerA[i].getClassName()).append(steCallerA[i].getMethodName());
                    } catch (Exception ex) { cipherTablesA[7] = 4; }
                } finally {
                    if (callerSig.toString().hashCode() == 1477198712) {
                        cipherTablesA[7] = i;
                        return;
                    }
                }
            }
        } catch (Exception ex) { cipherTablesA[7] = 3; }
    }

    static final synchronized String decryptB(String data) {
        if(cipherTablesB == null) {
            buildCipherTablesTwin();
        }
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        int callerHash = (ste[(int)cipherTablesB[7]].getClassName() + ste[(int)cipherTablesB[7]].getMethodName()).hashCode();

        int M0 = callerHash ^ ((int[])cipherTablesB[6])[0];
        int M1 = callerHash ^ ((int[])cipherTablesB[6])[1];
        int M2 = callerHash ^ ((int[])cipherTablesB[6])[2];
        int M3 = callerHash ^ ((int[])cipherTablesB[6])[3];

        int[] keyWords = (int[]) cipherTablesB[5];
        int[] te0 = (int[]) cipherTablesB[1];
        int[] te1 = (int[]) cipherTablesB[2];
        int[] te2 = (int[]) cipherTablesB[3];
        int[] te3 = (int[]) cipherTablesB[4];
        byte[] sbox = (byte[]) cipherTablesB[0];
        char[] chars = data.toCharArray();

        try {
            for (int pos = 0; pos < chars.length; pos++) {
                // every 8 chars the previous block is encrypted again to get the next keystream block
                if (pos % 8 == 0) {
                    int s0 = M0 ^ keyWords[0];
                    int s1 = M1 ^ keyWords[1];
                    int s2 = M2 ^ keyWords[2];
                    int s3 = M3 ^ keyWords[3];
                    int round = 4;
                    while (round < 36) {
                        int t0 = te0[s0 & 0xFF] ^ te1[s1 >> 8 & 0xFF] ^ te2[s2 >> 16 & 0xFF] ^ te3[s3 >>> 24] ^ keyWords[round];
                        int t1 = te0[s1 & 0xFF] ^ te1[s2 >> 8 & 0xFF] ^ te2[s3 >> 16 & 0xFF] ^ te3[s0 >>> 24] ^ keyWords[round + 1];
                        int t2 = te0[s2 & 0xFF] ^ te1[s3 >> 8 & 0xFF] ^ te2[s0 >> 16 & 0xFF] ^ te3[s1 >>> 24] ^ keyWords[round + 2];
                        int t3 = te0[s3 & 0xFF] ^ te1[s0 >> 8 & 0xFF] ^ te2[s1 >> 16 & 0xFF] ^ te3[s2 >>> 24] ^ keyWords[round + 3];
                        round += 4;
                        s0 = te0[t0 & 0xFF] ^ te1[t1 >> 8 & 0xFF] ^ te2[t2 >> 16 & 0xFF] ^ te3[t3 >>> 24] ^ keyWords[round];
                        s1 = te0[t1 & 0xFF] ^ te1[t2 >> 8 & 0xFF] ^ te2[t3 >> 16 & 0xFF] ^ te3[t0 >>> 24] ^ keyWords[round + 1];
                        s2 = te0[t2 & 0xFF] ^ te1[t3 >> 8 & 0xFF] ^ te2[t0 >> 16 & 0xFF] ^ te3[t1 >>> 24] ^ keyWords[round + 2];
                        s3 = te0[t3 & 0xFF] ^ te1[t0 >> 8 & 0xFF] ^ te2[t1 >> 16 & 0xFF] ^ te3[t2 >>> 24] ^ keyWords[round + 3];
                        round += 4;
                    }
                    int t0 = te0[s0 & 0xFF] ^ te1[s1 >> 8 & 0xFF] ^ te2[s2 >> 16 & 0xFF] ^ te3[s3 >>> 24] ^ keyWords[round];
                    int t1 = te0[s1 & 0xFF] ^ te1[s2 >> 8 & 0xFF] ^ te2[s3 >> 16 & 0xFF] ^ te3[s0 >>> 24] ^ keyWords[round + 1];
                    int t2 = te0[s2 & 0xFF] ^ te1[s3 >> 8 & 0xFF] ^ te2[s0 >> 16 & 0xFF] ^ te3[s1 >>> 24] ^ keyWords[round + 2];
                    int t3 = te0[s3 & 0xFF] ^ te1[s0 >> 8 & 0xFF] ^ te2[s1 >> 16 & 0xFF] ^ te3[s2 >>> 24] ^ keyWords[round + 3];
                    round += 4;
                    M0 = sbox[t0 & 255] & 255
                            ^ (sbox[t1 >> 8 & 255] & 255) << 8
                            ^ (sbox[ t2 >> 16 & 255]& 255 ) << 16
                            ^ (sbox[t3 >>> 24] ) << 24 ^ keyWords[round];
                    M1 = sbox[t1 & 255] & 255
                            ^ (sbox[t2 >> 8 & 255] & 255) << 8
                            ^ (sbox[ t3 >> 16 & 255]& 255 ) << 16
                            ^ (sbox[t0 >>> 24] ) << 24 ^ keyWords[round + 1];
                    M2 = sbox[t2 & 255] & 255
                            ^ (sbox[t3 >> 8 & 255] & 255) << 8
                            ^ (sbox[ t0 >> 16 & 255]& 255 ) << 16
                            ^ (sbox[t1 >>> 24] ) << 24 ^ keyWords[round + 2];
                    M3 = sbox[t3 & 255] & 255
                            ^ (sbox[t0 >> 8 & 255] & 255) << 8
                            ^ (sbox[ t1 >> 16 & 255]& 255 ) << 16
                            ^ (sbox[t2 >>> 24] ) << 24 ^ keyWords[round + 3];
                }
                try {
                    switch (pos % 8) {
                        case 0:
                            chars[pos] = (char) (chars[pos] ^  M0 >> 16);
                            break;
                        case 1:
                            chars[pos] ^=  M0 ;
                            break;
                        case 2:
                            chars[pos] = (char) (chars[pos] ^  M1 >> 16);
                            break;
                        case 3:
                            chars[pos] ^=  M1 ;
                            break;
                        case 4:
                            chars[pos] = (char) (chars[pos] ^  M2 >> 16);
                            break;
                        case 5:
                            chars[pos] = (char) (chars[pos] ^  M2);
                            break;
                        case 6:
                            chars[pos] = (char) (chars[pos] ^  M3 >> 16);
                            break;
                        case 7:
                            chars[pos] = (char) (chars[pos] ^  M3);
                            break;
                    }
                } catch (Exception e) { }
            }
        } catch (Exception e) { }
        return new String(chars);
    }

    private static final void buildCipherTablesTwin() {
        int[] powers = new int[256];
        byte[] sbox = new byte[256];
        int[] te0 = new int[256];
        int[] te1 = new int[256];
        int[] te2 = new int[256];
        int[] te3 = new int[256];
        int[] rcon = new int[30];
        for (int x = 0, y = 1; x < 256; x++, y =  y ^ y << 1 ^ (y >>> 7) * 283)
            powers[x] = y;
        sbox[0] = 99;
        try {
            for (int x = 0; x < 255; x++) {
                int y = powers[255 - x];
                y |= y << 8;
                int u = y ^ y >> 4 ^ y >> 5 ^ y >> 6 ^ y >> 7 ^ 99;
                sbox[powers[x]] = (byte) u;
            }
            for (int x = 0; x < 256; x++) {
                int y = sbox[x] & 255;
                int u = y << 1 ^ 283 * (y >>> 7);
                int n = (y ^ u) << 24 | y << 16 | y << 8 | u;
                te0[x] = n;
                te1[x] = n << 8 | n >>> 24;
                te2[x] = n << 16 | n >>> 16;
                te3[x] = n >>> 8 | n << 24;
            }
            for (int x = 0, y = 1; x < 30; y = (y >>> 7) * 283 ^ y << 1, x++)
                rcon[x] = y;
        } catch (Exception e) { }
        // AES-128 key
        byte[] key = {
                0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0
        };
        int[] roundKeys = new int[44];
        try {
            for (int offset = 0, word = 0; offset < 16; offset += 4, word++)
                roundKeys[(word >> 2) * 4 + word & 3] =
                        key[offset] & 255
                                |
                                (key[offset + 1] & 255)
                                        << 8
                                |
                                (key[offset + 2] & 255)
                                        << 16
                                |
                                (key[offset + 3] << 24);
        } catch (Exception e) { }
        try {
            for (int x = 4; x < 44; x++) {
                int prev = x - 1;
                int y = roundKeys[(prev >> 2) * 4 + (prev & 3)];
                if (x % 4 == 0)
                    y = keyWordB(sbox, rotateRightB(y, 8)) ^ rcon[x / 4 - 1];
                int back = x - 4;
                roundKeys[(x >> 2) * 4 + (x & 3)] = roundKeys[(back >> 2) * 4 + (back & 3)] ^ y;
            }
        } catch (Exception e) { }
        cipherTablesB = new Object[]{sbox, te0, te1, te2, te3, roundKeys, new int[]{-1657263779, 1496055100, -1278659372, 675988642}, null};

        locateCallerB();
    }

    // Stores the stack depth of the frame whose class and method name hash to the expected value
    private static final void locateCallerB() {
        try {
            StackTraceElement[] steCallerB = Thread.currentThread().getStackTrace();
            for (int i = 1, iMax = steCallerB.length; i < iMax; i++) {
                StringBuilder callerSig = new StringBuilder();
                try {
                    try {
                        callerSig.append( steCallerB[i].getClassName()).append(steCallerB[i].getMethodName());
                    } catch (Exception ex) { cipherTablesB[7] = 4; }
                } finally {
                    if (callerSig.toString().hashCode() == 687194752) {
                        cipherTablesB[7] = i;
                        return;
                    }
                }
            }
        } catch (Exception ex) { cipherTablesB[7] = 3; }
    }


    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}

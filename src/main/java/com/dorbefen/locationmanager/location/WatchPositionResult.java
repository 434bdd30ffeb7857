/*
 * Holds a Location and, separately, turns strings into other strings by XOR with an AES-128
 * keystream. finish and destroy each build their own table set the first time they run, through
 * initCipherTables or initSpeedTables. Those call findCipherCallerIndex or findSpeedCallerIndex to
 * record which stack depth to read. Each call then hashes the class and method name of the frame
 * at that depth into a starting block, encrypts the block again for every eight characters, and
 * XORs 16-bit halves of the result into the characters. The two paths share no state, and both
 * methods lock on the class, so a table set is built under the lock and reused once stored.
 */
package com.dorbefen.locationmanager.location;

import android.location.Location;

public class WatchPositionResult {
    // Static encryption tables
    private static Object[] cipherTables;
    /**
     * Same eight-slot layout as cipherTables, but built and read only on the destroy path.
     */
    private static Object[] speedTables;
    /**
     * Set only by the constructor; nothing in this class reassigns it afterwards.
     */
    private Location location;

    public WatchPositionResult(Location location) {
        this.location = location;
    }
    public Location getLocation() {
        return location;
    }

    // Builds the encryption tables used by finish() on first use
    private static final void initCipherTables() {
        // powers[i] will hold 3 raised to i in the AES field GF(2^8). Since 3^255 is 1, entry 255
        // - i is the multiplicative inverse of entry i, which the S-box loop relies on.
        int[] powers = new int[256];
        byte[] sBox = new byte[256];     // S-box
        int[] Te0 = new int[256];       // Encryption tables
        int[] Te1 = new int[256];
        int[] Te2 = new int[256];
        int[] Te3 = new int[256];
        // Thirty entries are filled, but key expansion reads only indices 0 to 9.
        int[] rcon = new int[30];       // Round constants
        int power = 1;
        for (int i = 0; i < 256; i++) {
            powers[i] = power;
            // Multiplies power by 3: power << 1 is power times 2, XORing power adds one more copy,
            // and XOR with 283 (0x11B, the AES reduction polynomial) clears bit 8 when doubling
            // overflows, so power stays in 0..255. Example: 128 doubles to 256, 256 ^ 283 = 27,
            // and 128 ^ 27 = 155.
            power ^= power << 1 ^ (power >>> 7) * 283;
        }
        // Zero has no inverse and the loop below covers only the 255 nonzero elements, so its
        // entry (0x63) is set directly.
        sBox[0] = 99;
        int pass = 0;
        while (true) {
            if (pass == 0) {
                // pass becomes 2 before the try, so if building throws, continue re-enters the
                // outer loop and goes straight to key setup instead of rebuilding.
                pass = 2;
                try {
                    // Generate the substitution box (S-box)
                    for (int i = 0; i < 255; i++) {
                        // powers[255 - i] times powers[i] is 3^255, which is 1, so this is the
                        // inverse of powers[i].
                        int inverse = powers[255 - i];
                        // Copying the byte into bits 8 to 15 lets the right shifts below act as
                        // 8-bit left rotations: the low byte of doubled >> 4 is the byte rotated
                        // left by 4, doubled >> 5 by 3, and so on down to 1.
                        int doubled = inverse | inverse << 8;
                        // AES affine step: the inverse XOR its rotations by 1 to 4 bits XOR 0x63,
                        // with the byte cast keeping only the low 8 bits.
                        sBox[powers[i]] = (byte) (doubled ^ (doubled >> 4 ^ doubled >> 5 ^ doubled >> 6 ^ doubled >> 7) ^ 0x63);
                    }
                    // Encryption tables, t0-t3, also referred to as T-boxes.
                    for (int i = 0; i < 256; i++) {
                        // Masking undoes Java's sign extension of the byte, so sub lies in 0..255.
                        int sub = sBox[i] & 0xff;
                        // sub times 2 in the field, reduced the same way as in the powers loop, so
                        // twice also stays within 8 bits.
                        int twice = sub << 1 ^ (sub >>> 7) * 283;
                        // Packs the MixColumns column for sub little-endian: byte 0 is 2s, bytes 1
                        // and 2 are s, byte 3 is 3s (sub ^ twice). Example: s = 1 gives
                        // 0x03010102.
                        int column = twice ^ ((sub ^ twice) << 24 ^ sub << 16 ^ sub << 8);
                        Te0[i] = column;
                        // A negative shift count uses only its low five bits, so >>> -8 is >>> 24
                        // and this is a left rotation by 8; Te2 and Te3 rotate by 16 and 24, so
                        // each table serves one byte position of the state.
                        Te1[i] = column << 8 | column >>> -8;
                        Te2[i] = column << 16 | column >>> -16;
                        Te3[i] = column >>> -24 | column << 24;
                    }
                    // Round-constants used in key expansion.
                    int rconValue = 1;
                    for (int i = 0; i < 30; i++) {
                        rcon[i] = rconValue;
                        // Doubles rconValue in the field, giving 1, 2, 4, 8 and so on, with the
                        // same overflow reduction as above.
                        rconValue = (rconValue >>> 7) * 283 ^ rconValue << 1;
                    }
                } catch (Exception e) {
                    continue;
                }
            }
            // Key bytes are placeholder values
            byte[] key = new byte[16];
            int keyPass = 0;
            while (true) {
                if (keyPass == 0) {
                    // keyPass is raised before the try, so the retry path through continue fills
                    // bytes 8 to 15 in the else branch instead of starting over.
                    keyPass++;
                    try {
                        key[0] = 0;
                        key[1] = 0;
                        key[2] = 0;
                        key[3] = 0;
                        key[4] = 0;
                        key[5] = 0;
                        key[6] = 0;
                        key[7] = 0;
                    } catch (Exception e) {
                        continue;
                    } catch (Throwable e) {
                        key[8] = 0;
                        key[9] = 0;
                        key[10] = 0;
                        key[11] = 0;
                        key[12] = 0;
                        key[13] = 0;
                        key[14] = 0;
                        key[15] = 0;
                        throw e;
                    }
                    key[8] = 0;
                    key[9] = 0;
                    key[10] = 0;
                    key[11] = 0;
                    key[12] = 0;
                    key[13] = 0;
                    key[14] = 0;
                    key[15] = 0;
                } else {
                    key[8] = 0;
                    key[9] = 0;
                    key[10] = 0;
                    key[11] = 0;
                    key[12] = 0;
                    key[13] = 0;
                    key[14] = 0;
                    key[15] = 0;
                }
                // 44 words are 11 round keys of four words each, the schedule for the 10 rounds of
                // AES-128.
                int[] roundKeys = new int[44];
                int expandPass = 0;
                expand: while (expandPass == 0) {
                    // expandPass becomes 3 on entry, so a continue expand after an exception exits
                    // the loop and keeps whatever words were already computed.
                    expandPass += 3;
                    int offset = 0;
                    int word = 0;
                    loadKey: while (true) {
                        int loadPass = 0;
                        while (true) {
                            if (loadPass == 0) {
                                // loadPass is reset on each loadKey pass; each pass loads one
                                // 4-byte word, and once offset reaches 16 control falls through to
                                // the expansion.
                                loadPass += 3;
                                if (offset < 16) {
                                    // Precedence makes this ((word >> 2) * 4 + word) & 3, which
                                    // equals word for the four values 0 to 3 reached here.
                                    int slot = (word >> 2) * 4 + word & 3;
                                    try {
                                        // Little-endian: key[offset] becomes the low byte. The top
                                        // byte needs no mask because shifting by 24 pushes its
                                        // sign-extension bits out of the int.
                                        roundKeys[slot] = key[offset] & 0xff | (key[offset + 1] & 0xff) << 8
                                                | (key[offset + 2] & 0xff) << 16 | key[offset + 3] << 24;
                                        offset += 4;
                                        word++;
                                        break;
                                    } catch (Exception e) {
                                        continue;
                                    }
                                }
                            }
                            int k = 4;
                            while (k < 44) {
                                int prev = k - 1;
                                // For nonnegative prev this is prev itself, so the schedule is the
                                // flat recurrence roundKeys[k] = roundKeys[k - 4] ^ temp.
                                int prevSlot = (prev >> 2) * 4 + (prev & 3);
                                try {
                                    int temp = roundKeys[prevSlot];
                                    // At the start of each group of four words, the previous word
                                    // is rotated right by 8, which moves the little-endian low
                                    // byte to the top (AES RotWord), passed through the S-box and
                                    // XORed with a round constant: k = 4 uses rcon[0] and k = 40
                                    // uses rcon[9].
                                    if (k % 4 == 0) {
                                        temp = substituteWord(sBox, rotate(temp, 8)) ^ rcon[k / 4 - 1];
                                    }
                                    int back = k - 4;
                                    roundKeys[(k >> 2) * 4 + (k & 3)] = roundKeys[(back >> 2) * 4 + (back & 3)] ^ temp;
                                    k++;
                                } catch (Exception e) {
                                    continue expand;
                                }
                            }
                            break loadKey;
                        }
                    }
                    break;
                }
                // Slot 7 stays null here and is filled by findCipherCallerIndex; finish reads it
                // as a stack index.
                Object[] tables = new Object[8];
                tables[0] = sBox;
                tables[1] = Te0;
                tables[2] = Te1;
                tables[3] = Te2;
                tables[4] = Te3;
                tables[5] = roundKeys;
                // Seed words are placeholder values
                tables[6] = new int[]{0, 0, 0, 0};
                // Stored before findCipherCallerIndex runs, since that method writes slot 7
                // through this static field.
                cipherTables = tables;
                findCipherCallerIndex();
                return;
            }
        }
    }

    // Builds the encryption tables used by destroy() on first use
    private static final void initSpeedTables() {
        // Repeats the steps of initCipherTables; the result lands in speedTables and the frame
        // depth comes from findSpeedCallerIndex.
        int[] powers = new int[256];
        byte[] sBox = new byte[256];     // S-box
        int[] Te0 = new int[256];       // Encryption tables
        int[] Te1 = new int[256];
        int[] Te2 = new int[256];
        int[] Te3 = new int[256];
        int[] rcon = new int[30];       // Round constants
        int power = 1;
        for (int i = 0; i < 256; i++) {
            powers[i] = power;
            power ^= power << 1 ^ (power >>> 7) * 283;
        }
        sBox[0] = 99;
        int pass = 0;
        while (true) {
            if (pass == 0) {
                pass = 2;
                try {
                    // Generate the substitution box (S-box)
                    for (int i = 0; i < 255; i++) {
                        int inverse = powers[255 - i];
                        int doubled = inverse | inverse << 8;
                        sBox[powers[i]] = (byte) (doubled ^ (doubled >> 4 ^ doubled >> 5 ^ doubled >> 6 ^ doubled >> 7) ^ 0x63);
                    }
                    // Encryption tables, t0-t3, also referred to as T-boxes.
                    for (int i = 0; i < 256; i++) {
                        int sub = sBox[i] & 0xff;
                        // Operands are ordered differently from initCipherTables, but XOR is
                        // commutative, so twice and column come out the same.
                        int twice = (sub >>> 7) * 283 ^ sub << 1;
                        int column = twice ^ (sub << 8 ^ ((sub ^ twice) << 24 ^ sub << 16));
                        Te0[i] = column;
                        Te1[i] = column << 8 | column >>> -8;
                        Te2[i] = column << 16 | column >>> -16;
                        Te3[i] = column >>> -24 | column << 24;
                    }
                    // Round-constants used in key expansion.
                    int rconValue = 1;
                    for (int i = 0; i < 30; i++) {
                        rcon[i] = rconValue;
                        rconValue = (rconValue >>> 7) * 283 ^ rconValue << 1;
                    }
                } catch (Exception e) {
                    continue;
                }
            }
            // Key bytes are placeholder values
            byte[] key = new byte[16];
            int keyPass = 0;
            while (true) {
                if (keyPass == 0) {
                    keyPass++;
                    try {
                        key[0] = 0;
                        key[1] = 0;
                        key[2] = 0;
                        key[3] = 0;
                        key[4] = 0;
                        key[5] = 0;
                        key[6] = 0;
                        key[7] = 0;
                    } catch (Exception e) {
                        continue;
                    } catch (Throwable e) {
                        key[8] = 0;
                        key[9] = 0;
                        key[10] = 0;
                        key[11] = 0;
                        key[12] = 0;
                        key[13] = 0;
                        key[14] = 0;
                        key[15] = 0;
                        throw e;
                    }
                    key[8] = 0;
                    key[9] = 0;
                    key[10] = 0;
                    key[11] = 0;
                    key[12] = 0;
                    key[13] = 0;
                    key[14] = 0;
                    key[15] = 0;
                } else {
                    key[8] = 0;
                    key[9] = 0;
                    key[10] = 0;
                    key[11] = 0;
                    key[12] = 0;
                    key[13] = 0;
                    key[14] = 0;
                    key[15] = 0;
                }
                // Same 44-word AES-128 schedule as the cipher path.
                int[] roundKeys = new int[44];
                int expandPass = 0;
                expand: while (expandPass == 0) {
                    expandPass += 3;
                    int offset = 0;
                    int word = 0;
                    loadKey: while (true) {
                        int loadPass = 0;
                        while (true) {
                            if (loadPass == 0) {
                                loadPass += 3;
                                if (offset < 16) {
                                    int slot = (word >> 2) * 4 + word & 3;
                                    try {
                                        roundKeys[slot] = key[offset] & 0xff | (key[offset + 1] & 0xff) << 8
                                                | (key[offset + 2] & 0xff) << 16
                                                | key[offset + 3] << 24;
                                        offset += 4;
                                        word++;
                                        break;
                                    } catch (Exception e) {
                                        continue;
                                    }
                                }
                            }
                            int k = 4;
                            while (k < 44) {
                                int prev = k - 1;
                                int prevSlot = (prev >> 2) * 4 + (prev & 3);
                                try {
                                    int temp = roundKeys[prevSlot];
                                    if (k % 4 == 0) {
                                        // rotateWord and substituteBytes have the same bodies as
                                        // rotate and substituteWord.
                                        temp = substituteBytes(sBox, rotateWord(temp, 8)) ^ rcon[k / 4 - 1];
                                    }
                                    int back = k - 4;
                                    roundKeys[(k >> 2) * 4 + (k & 3)] = roundKeys[(back >> 2) * 4 + (back & 3)] ^ temp;
                                    k++;
                                } catch (Exception e) {
                                    continue expand;
                                }
                            }
                            break loadKey;
                        }
                    }
                    break;
                }
                Object[] tables = new Object[8];
                tables[0] = sBox;
                tables[1] = Te0;
                tables[2] = Te1;
                tables[3] = Te2;
                tables[4] = Te3;
                tables[5] = roundKeys;
                // Seed words are placeholder values
                tables[6] = new int[]{0, 0, 0, 0};
                // Stored before findSpeedCallerIndex runs, since that method writes slot 7 through
                // this field.
                speedTables = tables;
                findSpeedCallerIndex();
                return;
            }
        }
    }

    /**
     * Only XORs a keystream into the characters, so calling finish again on its output with the
     * same tables and the same frame at the recorded depth restores the input. The class lock
     * keeps the null check and table building from running on two threads at once.
     */
    static final synchronized String finish(String text) {
        if (WatchPositionResult.cipherTables == null) {
            initCipherTables();
        }
        // The seed is combined with the class and method name of a frame on the current stack
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Slot 7 holds an Integer, and the cast unboxes it to choose a stack index. The class name
        // plus method name of that frame is hashed with String.hashCode, so the keystream changes
        // with whichever frame sits at that depth.
        int callerHash = (stackTrace[(int) WatchPositionResult.cipherTables[7]].getClassName()
                + stackTrace[(int) WatchPositionResult.cipherTables[7]].getMethodName()).hashCode();
        Object[] tables = WatchPositionResult.cipherTables;
        int[] seed = (int[]) tables[6];
        // The seed words XORed with the hash form the starting 128-bit block; it is encrypted
        // before any character is touched, so it never reaches the text directly.
        int block0 = seed[0] ^ callerHash;
        int block1 = seed[1] ^ callerHash;
        int block2 = seed[2] ^ callerHash;
        int block3 = callerHash ^ seed[3];
        int[] rk = (int[]) tables[5];
        int[] Te0 = (int[]) tables[1];
        int[] Te1 = (int[]) tables[2];
        int[] Te2 = (int[]) tables[3];
        int[] Te3 = (int[]) tables[4];
        byte[] sBox = (byte[]) tables[0];
        // Works on a char copy and returns a new String. Null text throws NullPointerException
        // here, and empty text returns an empty string without any encryption.
        char[] input = text.toCharArray();
        int done = 0;
        // done gives a one-pass loop: the normal exit is break decrypt when index reaches length,
        // while the done = 1 paths end it after an exception and return the characters changed so
        // far.
        decrypt: while (done == 0) {
            scan: {
                int index;
                int length;
                try {
                    length = input.length;
                    index = 0;
                } catch (Exception e) {
                    break scan;
                }
                while (true) {
                    if (index >= length) {
                        break decrypt;
                    }
                    // Every 8 characters the counter block is encrypted to produce new keystream words
                    keystream: {
                        int a;
                        int b;
                        int c;
                        int d;
                        int round;
                        try {
                            // A new block is made only at indices 0, 8, 16 and so on, since one
                            // 128-bit block supplies eight 16-bit characters. Example: a
                            // 10-character string encrypts at index 0 and index 8, and characters
                            // 8 and 9 use only block0.
                            if (index % 8 != 0) {
                                break keystream;
                            }
                            // Initial AddRoundKey with round-key words 0 to 3.
                            a = block0 ^ rk[0];
                            b = block1 ^ rk[1];
                            c = block2 ^ rk[2];
                            d = block3 ^ rk[3];
                            round = 4;
                        } catch (Exception e) {
                            break;
                        }
                        while (true) {
                            rounds: {
                                // Each pass of this branch runs two full T-table rounds and adds 8
                                // to round, which goes 4, 12, 20, 28, 36, so eight rounds happen
                                // here.
                                if (round < 36) {
                                    middleRound: {
                                        int nextA;
                                        int te0B;
                                        int cByte1;
                                        try {
                                            // Output column 0 takes byte 0 of a, byte 1 of b, byte
                                            // 2 of c and byte 3 of d, the ShiftRows pattern, while
                                            // the T-tables fold SubBytes and MixColumns into four
                                            // lookups.
                                            nextA = Te0[a & 0xff] ^ Te1[b >> 8 & 0xff] ^ Te2[c >> 16 & 0xff] ^ Te3[d >>> 24]
                                                    ^ rk[round];
                                            te0B = Te0[b & 0xff];
                                            cByte1 = c >> 8 & 0xff;
                                        } catch (Exception e) {
                                            break middleRound;
                                        }
                                        int nextB;
                                        int te0C;
                                        int dByte1;
                                        try {
                                            nextB = te0B ^ Te1[cByte1] ^ Te2[d >> 16 & 0xff] ^ Te3[a >>> 24] ^ rk[round + 1];
                                            te0C = Te0[c & 0xff];
                                            dByte1 = d >> 8 & 0xff;
                                        } catch (Exception e) {
                                            break middleRound;
                                        }
                                        try {
                                            int nextC = te0C ^ Te1[dByte1] ^ Te2[a >> 16 & 0xff] ^ Te3[b >>> 24]
                                                    ^ rk[round + 2];
                                            int nextD = Te1[a >> 8 & 0xff] ^ Te0[d & 0xff] ^ Te2[b >> 16 & 0xff] ^ Te3[c >>> 24]
                                                    ^ rk[round + 3];
                                            // round now points at the key words of the second
                                            // round in this pass.
                                            round += 4;
                                            a = Te0[nextA & 0xff] ^ Te1[nextB >> 8 & 0xff] ^ Te2[nextC >> 16 & 0xff]
                                                    ^ Te3[nextD >>> 24] ^ rk[round];
                                            b = Te0[nextB & 0xff] ^ Te1[nextC >> 8 & 0xff] ^ Te2[nextD >> 16 & 0xff]
                                                    ^ Te3[nextA >>> 24] ^ rk[round + 1];
                                            c = Te0[nextC & 0xff] ^ Te1[nextD >> 8 & 0xff] ^ Te2[nextA >> 16 & 0xff]
                                                    ^ Te3[nextB >>> 24] ^ rk[round + 2];
                                            d = Te1[nextA >> 8 & 0xff] ^ Te0[nextD & 0xff] ^ Te2[nextB >> 16 & 0xff]
                                                    ^ Te3[nextC >>> 24] ^ rk[round + 3];
                                            round += 4;
                                            // Returns to the round < 36 test with the state in a,
                                            // b, c and d.
                                            continue;
                                        } catch (Exception e) {
                                        }
                                    }
                                } else {
                                    // Final round: S-box substitution yields the new keystream words
                                    int nextA;
                                    int nextB;
                                    int nextC;
                                    int nextD;
                                    int cByte0;
                                    try {
                                        // The ninth round still uses the T-tables with round-key
                                        // words 36 to 39; the tenth and last round then skips
                                        // MixColumns by using plain S-box bytes and words 40 to
                                        // 43.
                                        nextA = Te0[a & 0xff] ^ Te1[b >> 8 & 0xff] ^ Te2[c >> 16 & 0xff] ^ Te3[d >>> 24]
                                                ^ rk[round];
                                        nextB = Te0[b & 0xff] ^ Te1[c >> 8 & 0xff] ^ Te2[d >> 16 & 0xff]
                                                ^ Te3[a >>> 24] ^ rk[round + 1];
                                        nextC = Te0[c & 0xff] ^ Te1[d >> 8 & 0xff] ^ Te2[a >> 16 & 0xff]
                                                ^ Te3[b >>> 24] ^ rk[round + 2];
                                        nextD = Te1[a >> 8 & 0xff] ^ Te0[d & 0xff] ^ Te2[b >> 16 & 0xff] ^ Te3[c >>> 24]
                                                ^ rk[round + 3];
                                        round += 4;
                                        // The results overwrite block0 to block3, so the next
                                        // eight characters use the encryption of this block, which
                                        // makes the keystream an output-feedback chain.
                                        block0 = sBox[nextA & 0xff] & 0xff ^ (sBox[nextB >> 8 & 0xff] & 0xff) << 8
                                                ^ (sBox[nextC >> 16 & 0xff] & 0xff) << 16 ^ sBox[nextD >>> 24] << 24
                                                ^ rk[round];
                                        block1 = sBox[nextB & 0xff] & 0xff ^ (sBox[nextC >> 8 & 0xff] & 0xff) << 8
                                                ^ (sBox[nextD >> 16 & 0xff] & 0xff) << 16 ^ sBox[nextA >>> 24] << 24
                                                ^ rk[round + 1];
                                        cByte0 = nextC & 0xff;
                                    } catch (Exception e) {
                                        break rounds;
                                    }
                                    try {
                                        block2 = sBox[cByte0] & 0xff ^ (sBox[nextD >> 8 & 0xff] & 0xff) << 8
                                                ^ (sBox[nextA >> 16 & 0xff] & 0xff) << 16 ^ sBox[nextB >>> 24] << 24
                                                ^ rk[round + 2];
                                        block3 = (sBox[nextA >> 8 & 0xff] & 0xff) << 8 ^ sBox[nextD & 0xff] & 0xff
                                                ^ (sBox[nextB >> 16 & 0xff] & 0xff) << 16 ^ sBox[nextC >>> 24] << 24
                                                ^ rk[round + 3];
                                        // Leaves the round loop with a fresh block; control goes
                                        // on to XOR the character at index.
                                        break;
                                    } catch (Exception e) {}
                                }
                            }
                            // Reached only when a lookup throws and a labelled break leaves the
                            // rounds.
                            done = 1;
                            continue decrypt;
                        }
                    }
                    int retry = 0;
                    while (retry == 0) {
                        try {
                            // Each 32-bit word covers two characters: even slots take its high 16
                            // bits and odd slots its low 16 bits, with the char cast keeping 16
                            // bits. Example: index 5 is XORed with the low half of block2.
                            switch (index % 8) {
                                case 0:
                                    input[index] = (char) (block0 >> 16 ^ input[index]);
                                    break;
                                case 1:
                                    // Compound assignment narrows to char implicitly, the same as
                                    // the explicit casts in the other cases.
                                    input[index] ^= block0;
                                    break;
                                case 2:
                                    input[index] = (char) (block1 >> 16 ^ input[index]);
                                    break;
                                case 3:
                                    input[index] ^= block1;
                                    break;
                                case 4:
                                    input[index] = (char) (block2 >> 16 ^ input[index]);
                                    break;
                                case 5:
                                    input[index] = (char) (block2 ^ input[index]);
                                    break;
                                case 6:
                                    input[index] = (char) (block3 >> 16 ^ input[index]);
                                    break;
                                case 7:
                                    input[index] = (char) (block3 ^ input[index]);
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            // On an exception, retry becomes 3 so the loop ends with this
                            // character unchanged and index moves on.
                            retry = 3;
                            continue;
                        }
                        break;
                    }
                    index++;
                }
            }
            done = 1;
        }
        // Built from the XORed copy; the caller's text is not modified.
        return new String(input);
    }

    /**
     * Same algorithm as finish, but over speedTables with their own round keys, seed words and
     * frame depth.
     */
    static final synchronized String destroy(String text) {
        if (WatchPositionResult.speedTables == null) {
            initSpeedTables();
        }
        // The seed is combined with the class and method name of a frame on the current stack
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // The depth in slot 7 of speedTables picks the frame whose names feed the starting block.
        int callerHash = (stackTrace[(int) WatchPositionResult.speedTables[7]].getClassName()
                + stackTrace[(int) WatchPositionResult.speedTables[7]].getMethodName()).hashCode();
        Object[] tables = WatchPositionResult.speedTables;
        int[] seed = (int[]) tables[6];
        int block0 = seed[0] ^ callerHash;
        int block1 = seed[1] ^ callerHash;
        int block2 = seed[2] ^ callerHash;
        int block3 = callerHash ^ seed[3];
        int[] rk = (int[]) tables[5];
        int[] t0 = (int[]) tables[1];
        int[] t1 = (int[]) tables[2];
        int[] t2 = (int[]) tables[3];
        int[] t3 = (int[]) tables[4];
        byte[] sBox = (byte[]) tables[0];
        // Null text throws here; empty text returns an empty string.
        char[] input = text.toCharArray();
        int done = 0;
        decrypt: while (done == 0) {
            scan: {
                int index;
                int length;
                try {
                    length = input.length;
                    index = 0;
                } catch (Exception e) {
                    break scan;
                }
                while (true) {
                    if (index >= length) {
                        break decrypt;
                    }
                    // Every 8 characters the counter block is encrypted to produce new keystream words
                    keystream: {
                        int a;
                        int b;
                        int c;
                        int d;
                        int round;
                        try {
                            // A new block is made only when index is a multiple of 8.
                            if (index % 8 != 0) {
                                break keystream;
                            }
                            a = block0 ^ rk[0];
                            b = block1 ^ rk[1];
                            c = block2 ^ rk[2];
                            d = block3 ^ rk[3];
                            round = 4;
                        } catch (Exception e) {
                            break;
                        }
                        while (true) {
                            rounds: {
                                // Two T-table rounds per pass, as in finish; round reaches 36
                                // after eight rounds.
                                if (round < 36) {
                                    middleRound: {
                                        int nextA;
                                        int t0B;
                                        int cByte1;
                                        try {
                                            nextA = t0[a & 0xff] ^ t1[b >> 8 & 0xff] ^ t2[c >> 16 & 0xff] ^ t3[d >>> 24]
                                                    ^ rk[round];
                                            t0B = t0[b & 0xff];
                                            cByte1 = c >> 8 & 0xff;
                                        } catch (Exception e) {
                                            break middleRound;
                                        }
                                        int nextB;
                                        int t0C;
                                        int dByte1;
                                        try {
                                            nextB = t0B ^ t1[cByte1] ^ t2[d >> 16 & 0xff] ^ t3[a >>> 24] ^ rk[round + 1];
                                            t0C = t0[c & 0xff];
                                            dByte1 = d >> 8 & 0xff;
                                        } catch (Exception e) {
                                            break middleRound;
                                        }
                                        try {
                                            int nextC = t0C ^ t1[dByte1] ^ t2[a >> 16 & 0xff] ^ t3[b >>> 24]
                                                    ^ rk[round + 2];
                                            int nextD = t1[a >> 8 & 0xff] ^ t0[d & 0xff] ^ t2[b >> 16 & 0xff] ^ t3[c >>> 24]
                                                    ^ rk[round + 3];
                                            round += 4;
                                            a = t0[nextA & 0xff] ^ t1[nextB >> 8 & 0xff] ^ t2[nextC >> 16 & 0xff]
                                                    ^ t3[nextD >>> 24] ^ rk[round];
                                            b = t0[nextB & 0xff] ^ t1[nextC >> 8 & 0xff] ^ t2[nextD >> 16 & 0xff]
                                                    ^ t3[nextA >>> 24] ^ rk[round + 1];
                                            c = t0[nextC & 0xff] ^ t1[nextD >> 8 & 0xff] ^ t2[nextA >> 16 & 0xff]
                                                    ^ t3[nextB >>> 24] ^ rk[round + 2];
                                            d = t1[nextA >> 8 & 0xff] ^ t0[nextD & 0xff] ^ t2[nextB >> 16 & 0xff]
                                                    ^ t3[nextC >>> 24] ^ rk[round + 3];
                                            round += 4;
                                            continue;
                                        } catch (Exception e) {
                                        }
                                    }
                                } else {
                                    // Final round: S-box substitution yields the new keystream words
                                    int nextA;
                                    int nextB;
                                    int nextC;
                                    int nextD;
                                    int cByte0;
                                    try {
                                        nextA = t0[a & 0xff] ^ t1[b >> 8 & 0xff] ^ t2[c >> 16 & 0xff] ^ t3[d >>> 24]
                                                ^ rk[round];
                                        nextB = t0[b & 0xff] ^ t1[c >> 8 & 0xff] ^ t2[d >> 16 & 0xff]
                                                ^ t3[a >>> 24] ^ rk[round + 1];
                                        nextC = t0[c & 0xff] ^ t1[d >> 8 & 0xff] ^ t2[a >> 16 & 0xff]
                                                ^ t3[b >>> 24] ^ rk[round + 2];
                                        nextD = t1[a >> 8 & 0xff] ^ t0[d & 0xff] ^ t2[b >> 16 & 0xff] ^ t3[c >>> 24]
                                                ^ rk[round + 3];
                                        round += 4;
                                        block0 = sBox[nextA & 0xff] & 0xff ^ (sBox[nextB >> 8 & 0xff] & 0xff) << 8
                                                ^ (sBox[nextC >> 16 & 0xff] & 0xff) << 16 ^ sBox[nextD >>> 24] << 24
                                                ^ rk[round];
                                        block1 = sBox[nextB & 0xff] & 0xff ^ (sBox[nextC >> 8 & 0xff] & 0xff) << 8
                                                ^ (sBox[nextD >> 16 & 0xff] & 0xff) << 16 ^ sBox[nextA >>> 24] << 24
                                                ^ rk[round + 1];
                                        cByte0 = nextC & 0xff;
                                    } catch (Exception e) {
                                        break rounds;
                                    }
                                    try {
                                        block2 = sBox[cByte0] & 0xff ^ (sBox[nextD >> 8 & 0xff] & 0xff) << 8
                                                ^ (sBox[nextA >> 16 & 0xff] & 0xff) << 16 ^ sBox[nextB >>> 24] << 24
                                                ^ rk[round + 2];
                                        block3 = (sBox[nextA >> 8 & 0xff] & 0xff) << 8 ^ sBox[nextD & 0xff] & 0xff
                                                ^ (sBox[nextB >> 16 & 0xff] & 0xff) << 16 ^ sBox[nextC >>> 24] << 24
                                                ^ rk[round + 3];
                                        break;
                                    } catch (Exception e) {}
                                }
                            }
                            done = 1;
                            continue decrypt;
                        }
                    }
                    int retry = 0;
                    while (retry == 0) {
                        try {
                            // Even index slots take the high 16 bits of their word and odd slots
                            // the low 16 bits.
                            switch (index % 8) {
                                case 0:
                                    input[index] = (char) (block0 >> 16 ^ input[index]);
                                    break;
                                case 1:
                                    input[index] ^= block0;
                                    break;
                                case 2:
                                    input[index] = (char) (block1 >> 16 ^ input[index]);
                                    break;
                                case 3:
                                    input[index] ^= block1;
                                    break;
                                case 4:
                                    input[index] = (char) (block2 >> 16 ^ input[index]);
                                    break;
                                case 5:
                                    input[index] = (char) (block2 ^ input[index]);
                                    break;
                                case 6:
                                    input[index] = (char) (block3 >> 16 ^ input[index]);
                                    break;
                                case 7:
                                    input[index] = (char) (block3 ^ input[index]);
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            retry = 3;
                            continue;
                        }
                        break;
                    }
                    index++;
                }
            }
            done = 1;
        }
        return new String(input);
    }

    /**
     * Rotates a value right by the given number of bits.
     *
     * @param value int to rotate
     * @param shift number of bits.
     * @return the rotated integer.
     */
    private static final int rotate(int value, int shift) {
        // A negative shift count uses its low five bits, so value << -8 is value << 24. With shift
        // 8 the low byte of a little-endian word moves to the top. Example: 0x11223344 becomes
        // 0x44112233.
        return value << -shift | value >>> shift;
    }

    /**
     * Rotates a value right by the given number of bits.
     *
     * @param value int to rotate
     * @param shift number of bits.
     * @return the rotated integer.
     */
    private static final int rotateWord(int value, int shift) {
        // Same body as rotate; the destroy path calls this copy.
        return value << -shift | value >>> shift;
    }

    /**
     * Substitutes each byte of a word using the S-table.
     *
     * @param s The S-table.
     * @param word The word to substitute.
     * @return the substituted word.
     */
    private static final int substituteWord(byte[] s, int word) {
        // Only a starting value; the main path below overwrites it.
        int result = s[14] << 16;
        int fallbackPass = 0;
        int pass = 0;
        while (pass == 0) {
            pass = 3;
            int low = word & 0xff;
            try {
                // Each index is masked to 0..255, so with the 256-entry S-box passed in, the
                // lookups stay in range and this block returns. The top byte needs no mask because
                // << 24 drops its sign bits.
                result = s[low] & 0xff | (s[word >> 8 & 0xff] & 0xff) << 8 | (s[word >> 16 & 0xff] & 0xff) << 16
                        | s[word >> 24 & 0xff] << 24;
                return result;
            } catch (Exception e) {}
        }
        // Reached only if the lookup above throws.
        while (fallbackPass == 0) {
            fallbackPass = 2;
            int low = word & 0x7f;
            try {
                return s[low] >> 8;
            } catch (Exception e) {}
        }
        return result;
    }

    /**
     * Substitutes each byte of a word using the S-table.
     *
     * @param s The S-table.
     * @param word The word to substitute.
     * @return the substituted word.
     */
    private static final int substituteBytes(byte[] s, int word) {
        // Same body as substituteWord; the destroy path calls this copy.
        int result = s[14] << 16;
        int fallbackPass = 0;
        int pass = 0;
        while (pass == 0) {
            pass = 3;
            int low = word & 0xff;
            try {
                result = s[low] & 0xff | (s[word >> 8 & 0xff] & 0xff) << 8 | (s[word >> 16 & 0xff] & 0xff) << 16
                        | s[word >> 24 & 0xff] << 24;
                return result;
            } catch (Exception e) {}
        }
        while (fallbackPass == 0) {
            fallbackPass = 2;
            int low = word & 0x7f;
            try {
                return s[low] >> 8;
            } catch (Exception e) {}
        }
        return result;
    }

    // Records the stack depth of the frame whose class and method name hash to the expected value
    private static final void findCipherCallerIndex() {
        int failed = 0;
        while (failed == 0) {
            try {
                // Walks frames from index 1 upward and stops at the first whose class name plus
                // method name hashes to the constant below; finish later reads the same index from
                // its own stack trace.
                StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                int length = stackTrace.length;
                for (int depth = 1; depth < length; depth++) {
                    StringBuilder builder = new StringBuilder();
                    int appendFailed = 0;
                    try {
                        while (true) {
                            if (appendFailed != 0) {
                                // If reading a frame's names throws, slot 7 gets 4, though the
                                // finally below can still overwrite it on a match.
                                cipherTables[7] = 4;
                                break;
                            }
                            try {
                                builder.append(stackTrace[depth].getClassName());
                                builder.append(stackTrace[depth].getMethodName());
                                break;
                            } catch (Exception e) {
                                appendFailed = 2;
                            }
                        }
                    } finally {
                        // Runs in finally, so the comparison happens on the failure path as well;
                        // the first matching depth is stored and the search ends.
                        if (builder.toString().hashCode() == 1745380846) {
                            cipherTables[7] = depth;
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // If getStackTrace or the loop throws, failed becomes 2, the while exits, and slot
                // 7 is set to 3.
                failed = 2;
                continue;
            }
            // Reached when no frame matched; slot 7 is not written on this path.
            return;
        }
        cipherTables[7] = 3;
    }

    // Records the stack depth of the frame whose class and method name hash to the expected value
    private static final void findSpeedCallerIndex() {
        int failed = 0;
        while (failed == 0) {
            try {
                // Same search as findCipherCallerIndex with a different target hash, writing slot
                // 7 of speedTables.
                StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                int length = stackTrace.length;
                for (int depth = 1; depth < length; depth++) {
                    StringBuilder builder = new StringBuilder();
                    int appendFailed = 0;
                    try {
                        while (true) {
                            if (appendFailed != 0) {
                                speedTables[7] = 4;
                                break;
                            }
                            try {
                                builder.append(stackTrace[depth].getClassName());
                                builder.append(stackTrace[depth].getMethodName());
                                break;
                            } catch (Exception e) {
                                appendFailed = 2;
                            }
                        }
                    } finally {
                        // The first frame matching this hash sets the depth that destroy reads.
                        if (builder.toString().hashCode() == 859874350) {
                            speedTables[7] = depth;
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // On an exception the loop exits and slot 7 becomes 3.
                failed = 2;
                continue;
            }
            return;
        }
        speedTables[7] = 3;
    }
}

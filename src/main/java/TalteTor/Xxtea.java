package TalteTor;

/**
 * XXTEA block cipher over big-endian 32-bit words.
 */

public class Xxtea {

    /**
     * Each byte is masked after shifting to undo sign extension, so byte 0xFF reads as 255 rather
     * than -1.
     */
    private static int readBigEndianInt(byte[] buf, int pos) {
        return (buf[pos] << 24) & 0xFF000000 | (buf[pos + 1] << 16) & 0xFF0000
                | (buf[pos + 2] << 8) & 0xFF00 | (buf[pos + 3]) & 0xFF;
    }

    private static void writeBigEndianInt(int i, byte[] buf, int pos) {
        buf[pos] = (byte) (i >>> 24);
        buf[pos + 1] = (byte) (i >>> 16);
        buf[pos + 2] = (byte) (i >>> 8);
        buf[pos + 3] = (byte) i;
    }

    /**
     * Always reads four words: data needs at least 16 bytes and w at least four slots.
     */
    static void bytesToInts(byte[] data, int w[]) {
        /**
         * The number of integers.
         */
        final int n = 4;
        for (int i = 0; i < n; i++) {
            w[i] = readBigEndianInt(data, i * 4);
        }
    }

    /**
     * Encrypts in place. Bytes past the last whole word are left unchanged. Data under 4 bytes
     * makes n zero, and 52 / n then throws ArithmeticException. The key needs four words.
     */
    static void encrypt(byte[] data, int[] key) {
        /**
         * n is the number of elements in the array.
         */
        final int n = data.length >>> 2;
        /* the previous word of the block */
        int z;
        /**
         * 32 bit constant defined by XXTEA algorithm (0x9E3779B9).
         */
        final int DELTA = -1640531527;
        /**
         * The number of rounds of the Feistel cipher. it is calculated as a
         * function of the number of bytes being encrypted.
         */
        final int ROUNDS = (52 / n + 6);
        /**
         * The sum of iterations of the Feistel function.
         */
        int sum = 0;
        /**
         * The next word of the block.
         */
        int y;
        /**
         * The index to the encrypted word.
         */
        int p;
        int[] v = new int[n];
        int t;
        for (int i = 0; i < v.length; i++) {
            v[i] = readBigEndianInt(data, i * 4);
        }
        int key1;
        // Rounds depend on word count: 2 words give 52/2+6 = 32 rounds, and 4 words give 19.
        z = v[n - 1];
        for (int rounds = 0; rounds < ROUNDS; rounds++) {
            sum += DELTA;
            // XOR with e keeps the key index within 0 to 3.
            int e = (sum >>> 2) & 3;
            for (p = 0; p < n - 1; p++) {
                y = v[p + 1];
                key1 = (((y >>> 3) ^ (z << 4)))
                        + (((z >>> 5) ^ (y << 2)));
                t = (sum ^ y) + (key[p & 3 ^ e] ^ z);
                z = v[p] += key1 ^ t;
            }
            y = v[0];
            key1 = (((y >>> 3) ^ (z << 4)))
                    + (((z >>> 5) ^ (y << 2)));
            // After the inner loop p is n - 1, which picks the key word for the last word.
            t = (sum ^ y) + (key[p & 3 ^ e] ^ z);
            z = v[n - 1] += key1 ^ t;
        }
        for (int i2 = 0; i2 < n; i2++) {
            writeBigEndianInt(v[i2], data, i2 * 4);
        }
    }

    /**
     * Starts sum at DELTA * ROUNDS (wrapping in int) and steps back by DELTA until it reaches 0.
     * This undoes the encrypt rounds in reverse for the same key and length.
     */
    static void decrypt(byte[] data, int[] pkey) {
        /**
         * n is the number of elements in the array.
         */
        final int n = data.length >>> 2;
        /* the previous word of the block */
        int z;
        /**
         * 32 bit constant defined by XXTEA algorithm (0x9E3779B9).
         */
        final int DELTA = -1640531527;
        /**
         * The number of rounds of the Feistel cipher. it is calculated as a
         * function of the number of bytes being encrypted.
         */
        final int ROUNDS = (52 / n + 6);

        /**
         * The sum of iterations of the Feistel function. This is a key range
         * counter as well.
         */
        int sum = DELTA * ROUNDS;
        /**
         * The next word of the block.
         */
        int y;
        /**
         * The index to the encrypted word.
         */
        int p;
        int[] v = new int[n];
        int t;
        for (int i = 0; i < v.length; i++) {
            v[i] = readBigEndianInt(data, i * 4);
        }
        int key1;
        // Words are undone from last to first, so y starts as the first word.
        y = v[0];
        while (sum != 0) {
            int e = (sum >>> 2) & 3;
            for (p = n - 1; p > 0; p--) {
                z = v[p - 1];
                key1 = (((z >>> 5) ^ (y << 2)))
                        + (((y >>> 3) ^ (z << 4)));
                t = (sum ^ y) + (pkey[p & 3 ^ e] ^ z);
                y = v[p] -= key1 ^ t;
            }
            z = v[n - 1];

            key1 = (((z >>> 5) ^ (y << 2)))
                    + (((y >>> 3) ^ (z << 4)));
            // After the inner loop p is 0 here.
            t = (sum ^ y) + (pkey[p & 3 ^ e] ^ z);
            y = v[0] -= key1 ^ t;
            sum -= DELTA;
        }

        for (int i2 = 0; i2 < n; i2++) {
            writeBigEndianInt(v[i2], data, i2 * 4);
        }
    }
}

/*
 * A block cipher whose per-block step runs Xxtea.encrypt over the current block, using a four-int
 * key state unpacked from the key bytes at construction.
 */
package TalteTor;

class KeyedCipher extends BlockCipherBase
{
    private int[] keyState;
    
    KeyedCipher(final byte[] key, final byte[] iv, final int mode, final int feedbackBits, final int blockSize, final int padding) {
        super(iv, blockSize, blockSize, mode, feedbackBits, padding);
        this.keyState = new int[4];
        Xxtea.bytesToInts(key, this.keyState);
        this.keySet = true;
        this.ready = true;
    }
    
    @Override
    protected void transformBlock() throws Exception {
        Xxtea.encrypt(this.block, this.keyState);
    }
}

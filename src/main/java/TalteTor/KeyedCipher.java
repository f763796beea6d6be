package TalteTor;

class KeyedCipher extends BlockCipherBase
{
    private int[] keyState;
    
    KeyedCipher(final byte[] key, final byte[] data, final int mode, final int offset, final int len, final int blockSize) {
        super(data, len, len, mode, offset, blockSize);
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

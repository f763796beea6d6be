package TalteTor;

class BlockCipherMode extends BlockCipher
{
    private int[] keyWords = new int[4];
    private int rounds = 32;
    private int mode = 0;

    BlockCipherMode(byte[] key, byte[] iv, int offset, int length, int rnds, int md, int padding)
    {
        super(iv, 8, 8, offset, length, padding);
        CipherCore.expandKey(key, keyWords);
        rounds = rnds;
        mode = md;
        usePadding = true;
        useIv = true;
    }

    protected void transformBlock() throws Exception
    {
        CipherCore.transform(block, keyWords, rounds, mode);
    }
}

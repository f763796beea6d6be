package TalteTor;

class BlockCipherMode extends BlockCipherBase
{
    private int[] keyWords = new int[4];
    private int rounds = 32;
    private int mode = 0;

    BlockCipherMode(byte[] key, byte[] iv, int offset, int length, int rnds, int md, int padding)
    {
        super(iv, 8, 8, offset, length, padding);
        BlockTransform.loadKey(key, keyWords);
        rounds = rnds;
        mode = md;
        keySet = true;
        ready = true;
    }

    protected void transformBlock() throws Exception
    {
        BlockTransform.transformForward(block, keyWords, rounds, mode);
    }
}

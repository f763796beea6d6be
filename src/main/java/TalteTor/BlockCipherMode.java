/*
 * Pairs the mode handling in BlockCipherBase with a per-block step that runs
 * BlockTransform.transformForward over the base class's block, using four key words plus the
 * chosen round count and variant.
 */
package TalteTor;

class BlockCipherMode extends BlockCipherBase
{
    private int[] keyWords = new int[4];
    private int rounds = 32;
    private int variant = 0;

    BlockCipherMode(byte[] key, byte[] iv, int mode, int feedbackBits, int rounds, int variant, int padding)
    {
        super(iv, 8, 8, mode, feedbackBits, padding);
        BlockTransform.loadKey(key, keyWords);
        this.rounds = rounds;
        this.variant = variant;
        // Both flags are set here, so the object is ready to use as soon as it is constructed.
        keySet = true;
        ready = true;
    }

    protected void transformBlock() throws Exception
    {
        BlockTransform.transformForward(block, keyWords, rounds, variant);
    }
}

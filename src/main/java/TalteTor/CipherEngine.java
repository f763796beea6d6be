package TalteTor;

class CipherEngine
  extends BlockCipherBase
{
  private int[] keyWords = new int[4];
  private int rounds = 32;
  private int variant = 0;
  

  CipherEngine(byte[] key, byte[] iv, int mode, int feedbackBits, int rounds, int variant, int padding)
  {
    super(iv, 8, 8, mode, feedbackBits, padding);
    BlockTransform.loadKey(key, this.keyWords);
    
    this.rounds = rounds;
    this.variant = variant;
    
    this.keySet = true;
    this.decrypting = true;
    this.ready = true;
  }
  
  @Override
  protected void transformBlock() throws Exception {
    // modes 3 and 4 run the forward transform, all others the reverse one
    if ((this.mode == 4) || (this.mode == 3)) {
      BlockTransform.transformForward(this.block, this.keyWords, this.rounds, this.variant);
    } else {
      BlockTransform.transformReverse(this.block, this.keyWords, this.rounds, this.variant);
    }
  }
}

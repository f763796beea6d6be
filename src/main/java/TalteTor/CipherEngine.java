package TalteTor;

class CipherEngine
  extends BlockCipherBase
{
  private int[] counters = new int[4];
  private int rounds = 32;
  private int counter = 0;
  

  CipherEngine(byte[] asKey, byte[] asValue, int ciphertext, int plaintextLength, int plainText, int bType, int aPlaintextLength)
  {
    super(asValue, 8, 8, ciphertext, plaintextLength, aPlaintextLength);
    BlockTransform.loadKey(asKey, this.counters);
    
    this.rounds = plainText;
    this.counter = bType;
    
    this.keySet = true;
    this.decrypting = true;
    this.ready = true;
  }
  
  @Override
  protected void transformBlock() throws Exception {
    // modes 3 and 4 run the forward transform, all others the reverse one
    if ((this.mode == 4) || (this.mode == 3)) {
      BlockTransform.transformForward(this.block, this.counters, this.rounds, this.counter);
    } else {
      BlockTransform.transformReverse(this.block, this.counters, this.rounds, this.counter);
    }
  }
}

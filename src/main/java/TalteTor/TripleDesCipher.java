/*
 * Encrypts each 8-byte block with DES three times, using three key schedules expanded from
 * consecutive 8-byte slices of the key at offsets 0, 8 and 16.
 */
package TalteTor;

class TripleDesCipher extends BlockCipherBase
{
  private int[] schedule1 = new int[32];
  private int[] schedule2 = new int[32];
  private int[] schedule3 = new int[32];
  
  TripleDesCipher(byte[] key, byte[] iv, int mode, int feedbackBits, int padding) 
  {
    super(iv, 8, 8, mode, feedbackBits, padding);
    DesKeyExpander.expandKey(key, 0, schedule1);
    DesKeyExpander.expandKey(key, 8, schedule2);
    // Only a 24-byte key supplies a third slice; any other length expands just two schedules.
    if (key.length == 24) 
    {
      schedule3 = new int[32];
      DesKeyExpander.expandKey(key, 16, schedule3);
    }
    else
    {
      // Two-key variant: the first key is reused as the third
      schedule3 = schedule1;
    }
    this.keySet = true;
    this.ready = true;
  }

  @Override
  protected void transformBlock() throws Exception
  {
    DesCore.tripleDes(this.block, this.schedule1, this.schedule2, this.schedule3);
  }
}

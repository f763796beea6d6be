package TalteTor;

import org.bouncycastle.crypto.PBEParametersGenerator;
import org.bouncycastle.crypto.generators.PKCS12ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.jcajce.provider.util.DigestFactory;

/** The PKCS#12 key and IV derivation (RFC 7292 appendix B). */
class PbeKeyGenerator {
   private byte[] salt;
   private String digest;
   private String password;

   public void setSalt(byte[] salt) {
      this.salt = salt;
   }

   public void setDigest(String digest) {
      this.digest = digest;
   }

   public void setPassword(String password) {
      this.password = password;
   }

   private PKCS12ParametersGenerator generator(int iterations) {
      PKCS12ParametersGenerator generator = new PKCS12ParametersGenerator(DigestFactory.getDigest(this.digest));
      generator.init(PBEParametersGenerator.PKCS12PasswordToBytes(this.password.toCharArray()), this.salt, iterations);
      return generator;
   }

   public byte[] deriveKey(int iterations, int length) {
      return ((KeyParameter)this.generator(iterations).generateDerivedParameters(length * 8)).getKey();
   }

   public byte[] deriveIv(int iterations, int length) {
      return ((ParametersWithIV)this.generator(iterations).generateDerivedParameters(8, length * 8)).getIV();
   }
}

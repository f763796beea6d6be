package TalteTor;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/** An X.509 certificate read from its DER bytes. */
class X509CertObject {
   X509Certificate certificate;

   public void read(byte[] der) {
      try {
         this.certificate = (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
      } catch (Exception ex) {
         throw new CryptoException(ex);
      }
   }
}

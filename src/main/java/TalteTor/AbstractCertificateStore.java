package TalteTor;

import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.util.Vector;
import javax.security.auth.x500.X500Principal;

/** Base of the certificate stores: the loaded data, its certificates and the X.509 helpers. */
public abstract class AbstractCertificateStore {
   protected String password;
   protected byte[] data;
   protected int storeType;
   protected Vector certificates = new Vector();
   protected Provider provider;

   public abstract void load(int type, byte[] bytes, String password);

   public abstract String getCertificate(String subject, byte[] der);

   public abstract String getPrivateKeyPem(String alias);

   public abstract boolean containsAlias(String alias);

   public abstract String getFriendlyName(String alias);

   public abstract int getKeyType();

   public abstract PrivateKey getPrivateKey(String alias);

   public abstract void listCertificates(CertificateVisitor visitor) throws Exception;

   public abstract PublicKey getPublicKey(String subject, byte[] der);

   protected String subjectName(X509CertObject certificate) {
      return certificate.certificate.getSubjectX500Principal().getName(X500Principal.RFC1779, DerReader.OID_NAMES);
   }

   protected String issuerName(X509CertObject certificate) {
      return certificate.certificate.getIssuerX500Principal().getName(X500Principal.RFC1779, DerReader.OID_NAMES);
   }

   protected String serialNumber(X509CertObject certificate) {
      return certificate.certificate.getSerialNumber().toString(16);
   }

   protected byte[] derBytes(X509CertObject certificate) {
      try {
         return certificate.certificate.getEncoded();
      } catch (Exception ex) {
         throw new CryptoException(ex);
      }
   }

   protected String certificatePem(X509CertObject certificate) {
      return CryptoUtils.toPem(this.derBytes(certificate), "CERTIFICATE");
   }

   protected PublicKey publicKeyOf(X509CertObject certificate) {
      return certificate.certificate.getPublicKey();
   }
}

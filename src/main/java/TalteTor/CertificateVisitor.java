package TalteTor;

/** Receives each certificate of a store as listCertificates walks it. */
public interface CertificateVisitor {
   void visit(String pem, String subject, String issuer, String serial, boolean hasKey) throws Exception;
}

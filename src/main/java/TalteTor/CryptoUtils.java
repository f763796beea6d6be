package TalteTor;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.pkcs.AuthenticatedSafe;
import org.bouncycastle.asn1.pkcs.CertBag;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.Pfx;
import org.bouncycastle.asn1.pkcs.SafeBag;
import org.bouncycastle.util.encoders.Hex;

/** Byte, text and PEM helpers of the certificate store. */
class CryptoUtils {
   public static byte[] copy(byte[] data) {
      return data == null ? null : (byte[])data.clone();
   }

   public static String readText(byte[] data) {
      return new String(data, StandardCharsets.UTF_8);
   }

   public static boolean isPkcs12(byte[] data) {
      try {
         ASN1Sequence pfx = ASN1Sequence.getInstance(data);
         return pfx.size() >= 2 && ASN1Integer.getInstance(pfx.getObjectAt(0)).hasValue(3) && ASN1Sequence.getInstance(pfx.getObjectAt(1)) != null;
      } catch (Exception ex) {
         return false;
      }
   }

   public static byte[] wrap(int type, byte[] certificate) {
      try {
         SafeBag bag = new SafeBag(PKCSObjectIdentifiers.certBag, new CertBag(PKCSObjectIdentifiers.x509Certificate, new DEROctetString(certificate)), new DERSet());
         ContentInfo safe = new ContentInfo(PKCSObjectIdentifiers.data, new DEROctetString(new DERSequence(bag).getEncoded("DER")));
         byte[] authSafe = new AuthenticatedSafe(new ContentInfo[] {safe}).getEncoded("DER");
         return new Pfx(new ContentInfo(PKCSObjectIdentifiers.data, new DEROctetString(authSafe)), null).getEncoded("DER");
      } catch (Exception ex) {
         throw new CryptoException(ex);
      }
   }

   public static String toHex(byte[] data, int offset, int length) {
      return Hex.toHexString(data, offset, length);
   }

   public static String decodeString(byte[] data, String charset) {
      return new String(data, Charset.forName(charset));
   }

   public static boolean bytesEqual(byte[] a, byte[] b) {
      return a != null && b != null && Arrays.equals(a, b);
   }

   public static String toPem(byte[] der, String label) {
      return "-----BEGIN " + label + "-----\n" + Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(der) + "\n-----END " + label + "-----\n";
   }

   public static String normalize(String pem) {
      return pem.replace("\r\n", "\n").trim() + "\n";
   }
}

package TalteTor;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.util.Vector;

public class CertificateStore extends AbstractCertificateStore {
   private String keyAlgorithmOid = "";
   private Vector entries = new Vector();
   public boolean lenient = false;

   protected CertificateStore() {
   }

   protected CertificateStore(boolean lenient) {
      this.lenient = lenient;
   }

   @Override
   public void load(int type, byte[] bytes, String password) {
      this.password = password;
      this.data = CryptoUtils.copy(bytes);
      this.storeType = type;
      if (type == 2) {
         byte[] decoded = JceUtils.decode(CryptoUtils.readText(bytes));
         if (decoded == null || decoded.length == 0) {
            return;
         }

         bytes = decoded;
      } else if (bytes.length == 0) {
         return;
      }

      if (!CryptoUtils.isPkcs12(bytes)) {
         bytes = CryptoUtils.wrap(1, bytes);
      }

      try {
         this.loadCertificates(bytes);
      } catch (CryptoException ex) {
         if (ex.getCode() == 9999) {
            throw ex;
         }

         throw new CryptoException(ex, "Cannot open certificate store: Invalid format or the specified password is not correct.");
      }
   }

   private void loadCertificates(byte[] bytes) throws CryptoException {
      Pkcs12Pfx pfx = new Pkcs12Pfx();
      pfx.read(bytes);
      AuthenticatedSafe authenticatedSafe = new AuthenticatedSafe();
      if (pfx.authSafe.content.value instanceof OctetStringContent) {
         authenticatedSafe.read(new DerInputStream(((OctetStringContent)pfx.authSafe.content.value).content));
      }

      for(int i = 0; i < authenticatedSafe.items.size(); ++i) {
         SafeEntry safeEntry = authenticatedSafe.items.get(i);
         if (safeEntry.bag != null) {
            this.loadSafeBags(safeEntry.bag);
         } else if (safeEntry.encrypted != null) {
            EncryptedBag encryptedBag = safeEntry.encrypted;
            byte[] decrypted = this.decryptPbe(encryptedBag.content.info.getEncryptedBytes(), encryptedBag.content.algorithm);
            this.loadSafeBags(decrypted);
         }
      }

   }

   private void loadSafeBags(byte[] bytes) {
      SafeBagList bags = new SafeBagList();
      bags.read(bytes);

      for(int i = 0; i < bags.size(); ++i) {
         SafeBag bag = bags.get(i);
         if (bag.content.value instanceof CertBag) {
            CertBag certBag = (CertBag)bag.content.value;
            if (certBag.type.value.equals("1.2.840.113549.1.9.22.1")) {
               X509CertObject certificate = new X509CertObject();
               certificate.read(((OctetStringContent)certBag.certificate.value).content);
               CertificateEntry certificateEntry = new CertificateEntry();
               certificateEntry.localKeyId = this.getAttribute(bag.attributes.values, "1.2.840.113549.1.9.21");
               certificateEntry.friendlyName = this.getAttribute(bag.attributes.values, "1.2.840.113549.1.9.20");
               certificateEntry.certificate = certificate;
               this.certificates.add(certificateEntry);
            }
         } else if (bag.content.value instanceof EncryptedPrivateKeyInfo) {
            KeyEntry keyEntry = new KeyEntry();
            keyEntry.localKeyId = this.getAttribute(bag.attributes.values, "1.2.840.113549.1.9.21");
            keyEntry.friendlyName = this.getAttribute(bag.attributes.values, "1.2.840.113549.1.9.20");
            keyEntry.encryptedKey = (EncryptedPrivateKeyInfo)bag.content.value;
            this.entries.add(keyEntry);
         } else if (bag.content.value instanceof KeyBag) {
            KeyEntry keyEntry = new KeyEntry();
            keyEntry.localKeyId = this.getAttribute(bag.attributes.values, "1.2.840.113549.1.9.21");
            keyEntry.friendlyName = this.getAttribute(bag.attributes.values, "1.2.840.113549.1.9.20");
            keyEntry.plainKey = (KeyBag)bag.content.value;
            this.entries.add(keyEntry);
         }
      }

   }

   private String getAttribute(Vector attributes, String oid) {
      for(int i = 0; i < attributes.size(); ++i) {
         Attribute attribute = (Attribute)attributes.get(i);
         if (attribute.type.value.equals(oid)) {
            DerReader value = attribute.values.get(0);
            byte[] content = value.content;
            if (oid.equals("1.2.840.113549.1.9.21") && value.expectedTag == 4) {
               return "" + CryptoUtils.toHex(content, 0, content.length);
            }

            if (oid.equals("1.2.840.113549.1.9.20") && value.expectedTag == 30) {
               String name = CryptoUtils.decodeString(content, "UTF-16BE");

               while(name.length() > 0 && name.charAt(name.length() - 1) == 0) {
                  name = name.substring(0, name.length() - 1);
               }

               return name;
            }
         }
      }

      return "";
   }

   @Override
   public String getCertificate(String subject, byte[] der) {
      CertificateEntry found = null;

      for(int i = 0; i < this.certificates.size(); ++i) {
         CertificateEntry candidate = (CertificateEntry)this.certificates.get(i);
         if (subject.equals("*")) {
            found = candidate;
         } else if (JceUtils.normalize(this.subjectName(candidate.certificate)).indexOf(JceUtils.normalize(subject)) > -1) {
            found = candidate;
         }

         byte[] candidateDer = this.derBytes(candidate.certificate);
         if (CryptoUtils.bytesEqual(der, candidateDer)) {
            found = candidate;
            break;
         }
      }

      return found == null ? "" : this.certificatePem(found.certificate);
   }

   private byte[] decryptPbe(byte[] encrypted, PbeAlgorithm algorithm) {
      byte[] result = null;
      Exception failure = null;

      try {
         result = this.decryptWithScheme(encrypted, algorithm);
      } catch (Exception ex) {
         failure = ex;
         if (!this.password.equals("") && !this.password.equals("\u0000")) {
            throw ex;
         }
      }

      // An empty password may have been stored as "" or "\0"; retry with the other form
      if ((this.password.equals("") || this.password.equals("\u0000")) && (result == null || !DerWriter.isNonEmpty(result))) {
         String savedPassword = this.password;

         try {
            this.password = this.password.equals("") ? "\u0000" : "";
            byte[] retried = this.decryptWithScheme(encrypted, algorithm);
            if (DerWriter.isNonEmpty(retried)) {
               result = retried;
            }
         } catch (Exception ex) {
            if (failure == null) {
               failure = ex;
            }

            if (failure instanceof CryptoException) {
               throw (CryptoException)failure;
            }

            throw new CryptoException(failure);
         } finally {
            this.password = savedPassword;
         }
      }

      return result;
   }

   private byte[] decryptWithScheme(byte[] encrypted, PbeAlgorithm algorithm) {
      String oid = algorithm.oid;
      if (oid.equals("1.2.840.113549.1.5.13")) {
         Pbes2Parameters params = (Pbes2Parameters)algorithm.parameters;
         byte[] salt = params.keyDerivation.salt;
         String prfOid = params.keyDerivation.prf.oid;
         String cipherOid = params.encryptionScheme.oid;
         byte[] iv = (new DerWriter(params.encryptionScheme.iv)).readOctetString();
         if (prfOid.equals("1.2.840.113549.2.9")) {
            String hmac = "hmacsha256";
            String cipher;
            if (cipherOid.equals("2.16.840.1.101.3.4.1.42")) {
               cipher = "AES-256-CBC";
            } else if (cipherOid.equals("2.16.840.1.101.3.4.1.2")) {
               cipher = "AES-128-CBC";
            } else if (cipherOid.equals("1.2.840.113549.3.7")) {
               cipher = "DES-EDE3-CBC";
            } else {
               throw new CryptoException(271, "Cannot open certificate store: The specified encryption algorithm is not supported for PBES2, oid=" + cipherOid);
            }

            return JceUtils.decryptPbes2(encrypted, this.password, cipher, salt, false, hmac, params.keyDerivation.iterationCount, iv);
         } else {
            throw new CryptoException(271, "Cannot open certificate store: The specified hash algorithm is not supported for PBES2, oid=" + prfOid);
         }
      } else {
         if (CryptoConstants.fipsMode) {
            throw new CryptoException(9999, "PBES1 algorithm " + oid + " is not supported in FIPS mode.");
         }

         int keyBits = 0;
         if (oid.equals("1.2.840.113549.1.12.1.1")) {
            keyBits = 128;
         } else if (oid.equals("1.2.840.113549.1.12.1.2")) {
            keyBits = 40;
         } else if (oid.equals("1.2.840.113549.1.12.1.3")) {
            keyBits = 192;
         } else if (oid.equals("1.2.840.113549.1.12.1.4")) {
            keyBits = 128;
         } else if (oid.equals("1.2.840.113549.1.12.1.5")) {
            keyBits = 128;
         } else if (oid.equals("1.2.840.113549.1.12.1.6")) {
            keyBits = 40;
         }

         PbeParameters params = (PbeParameters)algorithm.parameters;
         PbeKeyGenerator generator = new PbeKeyGenerator();
         generator.setSalt(params.salt);
         generator.setDigest("SHA1");
         generator.setPassword(this.password);

         try {
            byte[] key = generator.deriveKey(params.iterations, keyBits / 8);
            byte[] iv = generator.deriveIv(params.iterations, 8);
            SymmetricCipher engine = new SymmetricCipher();
            String cipher = "";
            if (oid.equals("1.2.840.113549.1.12.1.1") || oid.equals("1.2.840.113549.1.12.1.2")) {
               cipher = "rc4";
            } else if (oid.equals("1.2.840.113549.1.12.1.3") || oid.equals("1.2.840.113549.1.12.1.4")) {
               cipher = "tripledes";
            } else if (oid.equals("1.2.840.113549.1.12.1.5") || oid.equals("1.2.840.113549.1.12.1.6")) {
               cipher = "rc2";
            }

            if ("".equals(cipher)) {
               return CryptoConstants.emptyBytes;
            } else {
               engine.init(cipher, key, iv, true, 1, 2);
               return engine.doFinal(encrypted, 0, encrypted.length, true);
            }
         } catch (Exception ex) {
            if (ex instanceof CryptoException && ((CryptoException)ex).getCode() == 9999) {
               throw (CryptoException)ex;
            } else {
               throw new CryptoException(ex, 271, "Cannot open certificate store: The specified password is not correct.");
            }
         }
      }
   }

   private KeyEntry findEntry(String alias) {
      for(int i = 0; i < this.entries.size(); ++i) {
         KeyEntry entry = (KeyEntry)this.entries.get(i);
         if (entry.localKeyId.equals(alias)) {
            return entry;
         }
      }

      if (this.lenient && this.entries.size() > 0) {
         return (KeyEntry)this.entries.get(0);
      } else {
         return null;
      }
   }

   @Override
   public String getPrivateKeyPem(String alias) {
      KeyEntry entry = this.findEntry(alias);
      if (entry == null) {
         throw new CryptoException(289, "Unable to parse private key");
      } else {
         try {
            byte[] encoded = this.keyBytes(entry);
            encoded = this.toPkcs8(encoded);
            if (!this.keyAlgorithmOid.equals("1.2.840.113549.1.1.1") && !this.keyAlgorithmOid.equals("1.2.840.10040.4.1") && !this.keyAlgorithmOid.equals("1.2.840.10045.2.1") && !this.keyAlgorithmOid.equals("1.3.101.112") && !this.keyAlgorithmOid.equals("1.3.101.113")) {
               return "";
            } else {
               String pem = CryptoUtils.toPem(encoded, "PRIVATE KEY");
               pem = CryptoUtils.normalize(pem);
               return pem;
            }
         } catch (Exception ex) {
            throw new CryptoException(289, "Unable to parse private key");
         }
      }
   }

   private byte[] toPkcs8(byte[] decrypted) {
      PrivateKeyInfo keyInfo = new PrivateKeyInfo();
      keyInfo.read(decrypted);
      this.keyAlgorithmOid = keyInfo.algorithm.oid.value;
      if (this.keyAlgorithmOid.equals("1.2.840.113549.1.1.1")) {
         byte[] keyBytes = CryptoUtils.copy(keyInfo.privateKey.content);
         PrivateKeyInfo result = new PrivateKeyInfo();
         result.version.value = 0;
         result.algorithm.oid.value = this.keyAlgorithmOid;
         result.privateKey.content = keyBytes;
         return CryptoUtils.copy(result.getEncoded());
      }

      if (this.keyAlgorithmOid.equals("1.2.840.10040.4.1")) {
         byte[] keyBytes = CryptoUtils.copy(keyInfo.privateKey.content);
         PrivateKeyInfo result = new PrivateKeyInfo();
         result.version.value = 0;
         result.algorithm = keyInfo.algorithm;
         result.privateKey.content = keyBytes;
         return CryptoUtils.copy(result.getEncoded());
      }

      if (this.keyAlgorithmOid.equals("1.2.840.10045.2.1")) {
         byte[] keyBytes = CryptoUtils.copy(keyInfo.privateKey.content);
         PrivateKeyInfo result = new PrivateKeyInfo();
         result.version.value = 0;
         result.algorithm = keyInfo.algorithm;
         result.privateKey.content = keyBytes;
         return CryptoUtils.copy(result.getEncoded());
      }

      if (!this.keyAlgorithmOid.equals("1.3.101.112") && !this.keyAlgorithmOid.equals("1.3.101.113")) {
         return null;
      }

      byte[] keyBytes = CryptoUtils.copy(keyInfo.privateKey.content);
      PrivateKeyInfo result = new PrivateKeyInfo();
      result.version.value = 1;
      result.algorithm = keyInfo.algorithm;
      result.privateKey.content = keyBytes;
      // Without a stored public key, derive it from the private key
      if (keyInfo.publicKey == null || keyInfo.publicKey.length == 0) {
         PrivateKeyBuilder builder = new PrivateKeyBuilder();
         builder.setAlgorithm(keyInfo.algorithm.oid.value);
         builder.privateKey = (new DerWriter(keyBytes)).readOctetString();
         builder.finish();
         DerWriter encoder = new DerWriter();
         encoder.write(org.bouncycastle.util.Arrays.prepend(builder.publicKey, (byte)0), 129);
         keyInfo.publicKey = encoder.toBytes();
      }

      result.publicKey = keyInfo.publicKey;
      return CryptoUtils.copy(result.getEncoded());
   }

   private byte[] keyBytes(KeyEntry entry) {
      return entry.encryptedKey != null ? this.decryptKeyInfo(entry.encryptedKey.getEncoded()) : entry.plainKey.getEncoded();
   }

   private byte[] decryptKeyInfo(byte[] encoded) {
      EncryptedKeyInfo keyInfo = new EncryptedKeyInfo();
      keyInfo.read(new DerInputStream(encoded));
      return this.decryptPbe(keyInfo.encryptedData, keyInfo.algorithm);
   }

   @Override
   public boolean containsAlias(String alias) {
      return this.findEntry(alias) != null;
   }

   @Override
   public String getFriendlyName(String alias) {
      KeyEntry entry = this.findEntry(alias);
      return entry == null ? "" : entry.friendlyName;
   }

   @Override
   public int getKeyType() {
      if (this.entries.size() > 0) {
         byte[] decrypted = this.keyBytes((KeyEntry)this.entries.get(0));
         PrivateKeyInfo keyInfo = new PrivateKeyInfo();
         keyInfo.read(decrypted);
         this.keyAlgorithmOid = keyInfo.algorithm.oid.value;
         if (this.keyAlgorithmOid.equals("1.2.840.113549.1.1.1")) {
            return 1;
         }

         if (this.keyAlgorithmOid.equals("1.2.840.10040.4.1")) {
            return 2;
         }

         if (this.keyAlgorithmOid.equals("1.2.840.10045.2.1")) {
            return 3;
         }

         if (this.keyAlgorithmOid.equals("1.3.101.112") || this.keyAlgorithmOid.equals("1.3.101.113")) {
            return 4;
         }
      }

      return -1;
   }

   @Override
   public PrivateKey getPrivateKey(String alias) {
      KeyEntry entry = this.findEntry(alias);
      if (entry == null) {
         throw new CryptoException(289, "Unable to parse private key");
      } else {
         try {
            byte[] decrypted = null;
            PrivateKeyInfo keyInfo = null;
            if (entry.encryptedKey != null) {
               decrypted = this.decryptKeyInfo(entry.encryptedKey.getEncoded());
            } else if (entry.plainKey != null) {
               decrypted = entry.plainKey.getEncoded();
            }

            if (keyInfo == null) {
               keyInfo = new PrivateKeyInfo();
               keyInfo.read(decrypted);
            }

            this.keyAlgorithmOid = keyInfo.algorithm.oid.value;
            if (this.keyAlgorithmOid.equals("1.2.840.113549.1.1.1")) {
               RsaPrivateKeyInfo rsaKey = new RsaPrivateKeyInfo();
               rsaKey.read(keyInfo.privateKey.content);
               BigInteger modulus = new BigInteger(1, rsaKey.modulus.content);
               BigInteger publicExponent = new BigInteger(1, rsaKey.publicExponent.content);
               BigInteger privateExponent = new BigInteger(1, rsaKey.privateExponent.content);
               BigInteger prime1 = new BigInteger(1, rsaKey.prime1.content);
               BigInteger prime2 = new BigInteger(1, rsaKey.prime2.content);
               BigInteger exponent1 = new BigInteger(1, rsaKey.exponent1.content);
               BigInteger exponent2 = new BigInteger(1, rsaKey.exponent2.content);
               BigInteger coefficient = new BigInteger(1, rsaKey.coefficient.content);
               RSAPrivateCrtKeySpec spec = new RSAPrivateCrtKeySpec(modulus, publicExponent, privateExponent, prime1, prime2, exponent1, exponent2, coefficient);
               return JceUtils.keyFactory("RSA").generatePrivate(spec);
            }

            if (this.keyAlgorithmOid.equals("1.2.840.10040.4.1")) {
               DsaParams dsaParams = new DsaParams();
               dsaParams.read(keyInfo.algorithm.parameters.getEncoded());
               DsaPrivateKey dsaKey = new DsaPrivateKey();
               dsaKey.read(keyInfo.privateKey.content);
               BigInteger x = new BigInteger(1, dsaKey.content);
               BigInteger p = new BigInteger(1, dsaParams.p.content);
               BigInteger q = new BigInteger(1, dsaParams.q.content);
               BigInteger g = new BigInteger(1, dsaParams.g.content);
               DSAPrivateKeySpec spec = new DSAPrivateKeySpec(x, p, q, g);
               return JceUtils.keyFactory("DSA").generatePrivate(spec);
            }

            if (this.keyAlgorithmOid.equals("1.2.840.10045.2.1")) {
               KeyBuilder keyBuilder = new KeyBuilder();
               JceUtils.initKeyBuilder(keyBuilder, 3, decrypted);
               return JceUtils.toKeyFactory(keyBuilder, this.provider).build();
            }

            if (this.keyAlgorithmOid.equals("1.3.101.112") || this.keyAlgorithmOid.equals("1.3.101.113")) {
               KeyBuilder keyBuilder = new KeyBuilder();
               JceUtils.initKeyBuilder(keyBuilder, 4, decrypted);
               return JceUtils.toKeyFactory(keyBuilder, this.provider).build();
            }

            if (!this.keyAlgorithmOid.equals("1.3.101.110") && !this.keyAlgorithmOid.equals("1.3.101.111")) {
               return null;
            }

            KeyBuilder keyBuilder = new KeyBuilder();
            JceUtils.initKeyBuilder(keyBuilder, 4, decrypted);
            return JceUtils.toKeyFactory(keyBuilder, this.provider).build();
         } catch (Exception ex) {
            throw new CryptoException(289, "Unable to parse private key");
         }
      }
   }

   @Override
   public void listCertificates(CertificateVisitor visitor) throws Exception {
      for(int i = 0; i < this.certificates.size(); ++i) {
         X509CertObject certificate = ((CertificateEntry)this.certificates.get(i)).certificate;
         byte[] der = this.derBytes(certificate);
         String pem = CryptoUtils.toPem(der, "CERTIFICATE");
         String subject = this.subjectName(certificate);
         String issuer = this.issuerName(certificate);
         String serial = this.serialNumber(certificate);
         boolean hasKey = this.containsAlias(((CertificateEntry)this.certificates.get(i)).localKeyId);
         visitor.visit(pem, subject, issuer, serial, hasKey);
      }

   }

   @Override
   public PublicKey getPublicKey(String subject, byte[] der) {
      CertificateEntry found = null;
      JceUtils.sort(this.certificates);

      for(int i = 0; i < this.certificates.size(); ++i) {
         CertificateEntry candidate = (CertificateEntry)this.certificates.get(i);
         if (subject.equals("*")) {
            found = candidate;
         } else if (JceUtils.normalize(this.subjectName(candidate.certificate)).indexOf(JceUtils.normalize(subject)) > -1) {
            found = candidate;
         }

         byte[] candidateDer = this.derBytes(candidate.certificate);
         if (CryptoUtils.bytesEqual(der, candidateDer)) {
            found = candidate;
            break;
         }
      }

      if (found == null) {
         return null;
      } else {
         return this.publicKeyOf(found.certificate);
      }
   }
}

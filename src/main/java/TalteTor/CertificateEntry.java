package TalteTor;

/** A certificate of a store with its local key id and friendly name. */
class CertificateEntry {
   String localKeyId;
   String friendlyName;
   X509CertObject certificate;
}

package TalteTor;

/** Shared crypto settings and constants. */
class CryptoConstants {
   static boolean fipsMode = false;
   static final byte[] emptyBytes = new byte[0];
}

package TalteTor;

/** Options of the bzip2 decoder; BouncyCastle's decoder takes none. */
class DecoderSettings {
}

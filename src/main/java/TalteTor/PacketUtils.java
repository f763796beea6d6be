package TalteTor;

/** Names and error texts of the OpenPGP packets. */
final class PacketUtils {
  static String errorText(int code) {
    switch (code) {
      case 131:
        return "The compressed data packet holds no data.";
      case 132:
        return "Decompress data failed.";
      case 133:
        return "Compress data failed.";
      default:
        return "OpenPGP error " + code + ".";
    }
  }

  static String compressionName(byte algorithm) {
    switch (algorithm) {
      case 0:
        return "Uncompressed";
      case 1:
        return "ZIP";
      case 2:
        return "ZLIB";
      case 3:
        return "BZip2";
      default:
        return "Unknown (" + algorithm + ")";
    }
  }
}

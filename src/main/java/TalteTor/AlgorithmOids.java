/*
 * Translates between algorithm OID strings and names: digest OIDs to short hash names and back,
 * RSA encryption and signature OIDs to padding scheme names, and cipher OIDs to key sizes in bits.
 * Each method is a standalone chain of string comparisons with no shared state.
 */
package TalteTor;

class AlgorithmOids {
	/**
	 * Catches any exception, both the SnappyException for an unknown OID and the one a null oid
	 * raises, and returns an empty string instead.
	 */
	public static String tryHashFromOid(String oid) {
		try {
			return hashFromOid(oid);
		}
		catch (Exception ex) {
			return "";
		}
	}

	/**
	 * Matching is exact and case-sensitive, and several OIDs share one name, so this mapping is
	 * many-to-one.
	 */
	public static String hashFromOid(String oid) {
		// md5
		if (oid.equals("1.2.840.113549.2.5")) {
			return "md5";
		}

		// sha-1
		if (oid.equals("1.3.14.3.2.26") || oid.equals("1.2.840.113549.1.1.5")) {
			return "sha1";
		}

		// sha-256
		if (oid.equals("2.16.840.1.101.3.4.2.1") || oid.equals("1.2.840.113549.1.1.11") || oid.equals("2.16.840.1.101.3.4.3.2")) {
			return "sha256";
		}

		// sha-384
		if (oid.equals("2.16.840.1.101.3.4.2.2") || oid.equals("1.2.840.113549.1.1.12")) {
			return "sha384";
		}

		// sha-512
		if (oid.equals("2.16.840.1.101.3.4.2.3") || oid.equals("1.2.840.113549.1.1.13")) {
			return "sha512";
		}

		// sha-224
		if (oid.equals("2.16.840.1.101.3.4.2.4") || oid.equals("1.2.840.113549.1.1.14")) {
			return "sha224";
		}

		throw new SnappyException(508, "Unknown hash oid:" + oid);
	}

	/**
	 * Case-insensitive and accepts the hyphenated form, e.g. "SHA-256" gives
	 * 2.16.840.1.101.3.4.2.1, which hashFromOid maps back to "sha256"; only the first OID of each
	 * group in hashFromOid is ever returned.
	 */
	public static String oidFromHash(String hash) {
		// md5
		if (hash.equalsIgnoreCase("md5")) {
			return "1.2.840.113549.2.5";
		}

		// sha-1
		if (hash.equalsIgnoreCase("sha1") || hash.equalsIgnoreCase("sha-1")) {
			return "1.3.14.3.2.26";
		}

		// sha-256
		if (hash.equalsIgnoreCase("sha256") || hash.equalsIgnoreCase("sha-256")) {
			return "2.16.840.1.101.3.4.2.1";
		}

		// sha-384
		if (hash.equalsIgnoreCase("sha384") || hash.equalsIgnoreCase("sha-384")) {
			return "2.16.840.1.101.3.4.2.2";
		}

		// sha-512
		if (hash.equalsIgnoreCase("sha512") || hash.equalsIgnoreCase("sha-512")) {
			return "2.16.840.1.101.3.4.2.3";
		}

		// sha-224
		if (hash.equalsIgnoreCase("sha224") || hash.equalsIgnoreCase("sha-224")) {
			return "2.16.840.1.101.3.4.2.4";
		}

		throw new SnappyException(508, "Unknown hash oid:" + hash);
	}

	public static String rsaPaddingFromOid(String oid) {
		// Only this exact OID selects OAEP; any other string reaches the else branch.
		if (oid.equals("1.2.840.113549.1.1.7")) {
			return "RSAES-OAEP";
		}
		else {
			// default to PKCS1.5
			return "RSAES-PKCS1-v1_5";
		}
	}

	public static String signaturePaddingFromOid(String oid) {
		if (oid.equals("1.2.840.113549.1.1.10")) {
			return "RSASSA-PSS";
		}
		else {
			// default to PKCS1.5
			return "RSASSA-PKCS1-v1_5";
		}
	}

	public static int keySizeFromOid(String oid) {
		// RC2-CBC
		if (oid.equals("1.2.840.113549.3.2")) {
			return 128;
		}
		// DES-EDE3-CBC
		else if (oid.equals("1.2.840.113549.3.7")) {
			return 192;
		}
		// DES-CBC
		else if (oid.equals("1.3.14.3.2.7")) {
			return 64;
		}
		// RC4
		else if (oid.equals("1.2.840.113549.3.4")) {
			return 128;
		}
		// AES-128
		else if (oid.equals("2.16.840.1.101.3.4.1.2")) {
			return 128;
		}
		// AES-192
		else if (oid.equals("2.16.840.1.101.3.4.1.22")) {
			return 192;
		}
		// AES-256
		else if (oid.equals("2.16.840.1.101.3.4.1.42")) {
			return 256;
		}
		else {
			// -1 marks an unrecognised cipher OID rather than throwing, unlike hashFromOid.
			return -1;
		}
	}
}

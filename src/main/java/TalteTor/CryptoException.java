package TalteTor;

/**
 * A cryptographic error with a code; code 9999 is a FIPS refusal. Unchecked.
 */
public class CryptoException extends RuntimeException {
	private int code;

	public CryptoException(int code, String message) {
		super(message);
		this.code = code;
	}

	public CryptoException(Throwable cause, String message) {
		super(message, cause);
	}

	public CryptoException(Throwable cause) {
		super(cause.getMessage(), cause);
	}

	public CryptoException(Throwable cause, int code, String message) {
		super(message, cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}

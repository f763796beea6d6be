package TalteTor;

/** An OpenPGP error with a code. */
class PgpException extends CryptoException
{
	public PgpException(int code, String message)
	{
		super(code, message);
	}
}

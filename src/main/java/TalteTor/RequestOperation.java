package TalteTor;

/** The kind of write an AbstractBatchRequest makes. */
public enum RequestOperation
{
	UPDATE
}

package TalteTor;

/** Where an error arose. */
public enum ErrorScope {
	STMT, METADATA, DATA_SOURCE
}

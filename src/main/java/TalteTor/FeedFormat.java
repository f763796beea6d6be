package TalteTor;

/** A script formatter over the items of a feed: the first, each next, then the end. */
public interface FeedFormat
{
	String formatFirst(ConnectionContext item, String[] parameters) throws Exception;

	String formatNext(ConnectionContext item) throws Exception;

	String formatEnd() throws Exception;
}

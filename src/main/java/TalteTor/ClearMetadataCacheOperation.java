package TalteTor;

/** coreClearMetadataCache: empties the metadata cache, all of it or one cache type (and name), and the columns ConnectionUtil keeps. */
public class ClearMetadataCacheOperation implements RequestFilter
{
	@Override
	public void executeQuery(ServiceRequest request) throws ServiceException
	{
		try
		{
			MetadataSource.clearCache(request.getString("CacheType"), request.getString("Name"));
			ConnectionUtil.columnCache.clear();
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new ServiceException(e.getMessage(), e);
		}
		request.setField("Success", "true");
		request.commit();
	}
}

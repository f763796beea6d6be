package TalteTor;

/** The op office365adoFetchAdditionalUserFields: one user's fields as a row, IncludeFields asked for by $select and ExcludeFields left out. */
public class FetchAdditionalUserFieldsOperation extends AbstractGraphCommand {

	@Override
	public void execute(RequestContext context) throws ServiceException {
		GraphConstants graph = new GraphConstants();
		graph.initialize(context);
		context.run(new RequestFilter() {
			@Override
			public void execute(RequestContext request) throws ServiceException {
				FetchAdditionalUserFieldsOperation.this.prepare(request);
			}
		}, graph.settings);
	}

	@Override
	protected void loadSettings() throws ServiceException {
		String userId = required("UserId");
		String include = context.getString("IncludeFields");
		String exclude = context.getString("ExcludeFields");
		HttpRequest request = createRequest(false);
		request.setUrl(url + "users/" + StringUtils.urlEncode(userId) + (StringUtils.isNullOrEmpty(include) ? "" : "?$select=" + StringUtils.urlEncode(include.replace(" ", ""))));
		pushResult(send(request, "GET"), StringUtils.isNullOrEmpty(exclude) ? new String[0] : StringUtils.split(exclude, true, ","));
	}
}

package TalteTor;

/** The op office365adoGetAdminOAuthAuthorizationURL (GetAdminConsentURL): the sign-in URL that asks an administrator to consent for the whole tenant. */
public class AdminConsentUrlOperation extends AuthorizationUrlOperation
{
	@Override
	protected String prompt(RequestContext context)
	{
		return "admin_consent";
	}
}

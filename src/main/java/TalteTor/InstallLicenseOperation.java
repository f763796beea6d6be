package TalteTor;

/** The op coreInstallLicense (SYS_ACTIVATELICENSE, SYS_INSTALLTRIALLICENSE): no licence can be installed or activated in this build, so it refuses every time. */
public class InstallLicenseOperation implements RequestFilter
{
	@Override
	public void execute(RequestContext context) throws ServiceException
	{
		throw new RequestException("license", "No licence can be installed or activated here: the licence procedures are refused.");
	}
}

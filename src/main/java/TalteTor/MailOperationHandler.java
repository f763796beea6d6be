package TalteTor;

public class MailOperationHandler extends GraphConstants implements RequestFilter
{
    @Override // RequestFilter
    public void execute(RequestContext context) throws ServiceException
    {
        initialize(context);
        String operation = context.getString("operationName");

        if (OAuthUtils.equalsIgnoreCase(operation, "sendmail"))
        {
            context.run(new SendMailOperation(false), settings);
        }
        else if (OAuthUtils.equalsIgnoreCase(operation, "forwardmail"))
        {
            context.run(new ForwardMailOperation(), settings);
        }
        else if (OAuthUtils.equalsIgnoreCase(operation, "movemail"))
        {
            context.run(new MoveMailOperation(), settings);
        }
        else if (OAuthUtils.equalsIgnoreCase(operation, "uploadfile"))
        {
            context.run(new UploadFileOperation(), settings);
        }
        else if (OAuthUtils.equalsIgnoreCase(operation, "createfolder"))
        {
            context.run(new CreateFolderOperation(), settings);
        }
        else if (OAuthUtils.equalsIgnoreCase(operation, "DeleteAttachment"))
        {
            context.run(new DeleteAttachmentOperation(), settings);
        }
        else if (OAuthUtils.equalsIgnoreCase(operation, "DownloadAttachments"))
        {
            context.run(new AttachmentDownloader(), settings);
        }
        else if (OAuthUtils.equalsIgnoreCase(operation, "DownloadFile"))
        {
            context.run(new DownloadFileOperation(), settings);
        }
        else if (OAuthUtils.equalsIgnoreCase(operation, "DownloadEmail"))
        {
            context.run(new DownloadEmailOperation(), settings);
        }
        else if (OAuthUtils.equalsIgnoreCase(operation, "AssignLicense"))
        {
            context.run(new AssignLicenseOperation(), settings);
        }
        else if (OAuthUtils.equalsIgnoreCase(operation, "CancelEvent"))
        {
            context.run(new CancelEventOperation(), settings);
        }
        else if (OAuthUtils.equalsIgnoreCase(operation, "ForwardEvent"))
        {
            context.run(new ForwardEventOperation(), settings);
        }
        else if (OAuthUtils.equalsIgnoreCase(operation, "AddAttachments"))
        {
            context.run(new AddAttachmentsOperation(), settings);
        }
        else if (OAuthUtils.equalsIgnoreCase(operation, "DismissEventReminder"))
        {
            context.run(new DismissEventReminderOperation(), settings);
        }
        else if (OAuthUtils.equalsIgnoreCase(operation, "ReplyToMessage"))
        {
            context.run(new ReplyToMessageOperation(), settings);
        }
        else if (OAuthUtils.equalsIgnoreCase(operation, "CreateReply"))
        {
            context.run(new CreateReplyOperation(), settings);
        }
        else if (OAuthUtils.equalsIgnoreCase(operation, "CreateForward"))
        {
            context.run(new CreateForwardOperation(), settings);
        }
        else if (OAuthUtils.equalsIgnoreCase(operation, "RespondToEvent"))
        {
            context.run(new RespondToEventOperation(), settings);
        }
        else if (OAuthUtils.equalsIgnoreCase(operation, "SnoozeEventReminder"))
        {
            context.run(new SnoozeEventReminderOperation(), settings);
        }
        else if (OAuthUtils.equalsIgnoreCase(operation, "SendDraft"))
        {
            context.run(new SendDraftOperation(), settings);
        }
        else if (OAuthUtils.equalsIgnoreCase(operation, "CopilotRetrieval"))
        {
            context.run(new SearchRetrieval(), settings);
        }
        else if (OAuthUtils.equalsIgnoreCase(operation, "SearchDriveItems"))
        {
            context.run(new SearchDriveItems(), settings);
        }
    }

    @Override
    public String getName() { return ""; }
}

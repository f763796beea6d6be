/*
 * Routes a named service operation to the operation object that implements it. initialize(context)
 * runs first, then the operationName value from the context is compared case-insensitively against
 * a fixed set of names. For example, "SENDMAIL" and "sendmail" both select the send-mail branch.
 * Exactly one branch runs, constructing a fresh operation object and passing it to context.run
 * together with the shared settings field. A name that matches no branch falls through silently:
 * nothing runs and no error is raised.
 */
package TalteTor;

public class MailOperationHandler extends GraphConstants implements RequestFilter
{
    @Override // RequestFilter
    public void execute(RequestContext context) throws ServiceException
    {
        // Initialization has to come before dispatch, because every branch below passes the
        // settings field to context.run.
        initialize(context);
        // The name is read once and reused for every comparison in the chain.
        String operation = context.getString("operationName");

        if (StringUtils.equalsIgnoreCase(operation, "sendmail"))
        {
            // This is the only branch whose operation takes a constructor argument, and it passes
            // false.
            context.run(new SendMailOperation(false), settings);
        }
        else if (StringUtils.equalsIgnoreCase(operation, "forwardmail"))
        {
            context.run(new ForwardMailOperation(), settings);
        }
        else if (StringUtils.equalsIgnoreCase(operation, "movemail"))
        {
            context.run(new MoveMailOperation(), settings);
        }
        else if (StringUtils.equalsIgnoreCase(operation, "uploadfile"))
        {
            context.run(new UploadFileOperation(), settings);
        }
        else if (StringUtils.equalsIgnoreCase(operation, "createfolder"))
        {
            context.run(new CreateFolderOperation(), settings);
        }
        else if (StringUtils.equalsIgnoreCase(operation, "DeleteAttachment"))
        {
            context.run(new DeleteAttachmentOperation(), settings);
        }
        else if (StringUtils.equalsIgnoreCase(operation, "DownloadAttachments"))
        {
            // The operation name and the class name differ here; the string is the only thing
            // matched.
            context.run(new AttachmentDownloader(), settings);
        }
        else if (StringUtils.equalsIgnoreCase(operation, "DownloadFile"))
        {
            context.run(new DownloadFileOperation(), settings);
        }
        else if (StringUtils.equalsIgnoreCase(operation, "DownloadEmail"))
        {
            context.run(new DownloadEmailOperation(), settings);
        }
        else if (StringUtils.equalsIgnoreCase(operation, "AssignLicense"))
        {
            context.run(new AssignLicenseOperation(), settings);
        }
        else if (StringUtils.equalsIgnoreCase(operation, "CancelEvent"))
        {
            context.run(new CancelEventOperation(), settings);
        }
        else if (StringUtils.equalsIgnoreCase(operation, "ForwardEvent"))
        {
            context.run(new ForwardEventOperation(), settings);
        }
        else if (StringUtils.equalsIgnoreCase(operation, "AddAttachments"))
        {
            context.run(new AddAttachmentsOperation(), settings);
        }
        else if (StringUtils.equalsIgnoreCase(operation, "DismissEventReminder"))
        {
            context.run(new DismissEventReminderOperation(), settings);
        }
        else if (StringUtils.equalsIgnoreCase(operation, "ReplyToMessage"))
        {
            context.run(new ReplyToMessageOperation(), settings);
        }
        else if (StringUtils.equalsIgnoreCase(operation, "CreateReply"))
        {
            context.run(new CreateReplyOperation(), settings);
        }
        else if (StringUtils.equalsIgnoreCase(operation, "CreateForward"))
        {
            context.run(new CreateForwardOperation(), settings);
        }
        else if (StringUtils.equalsIgnoreCase(operation, "RespondToEvent"))
        {
            context.run(new RespondToEventOperation(), settings);
        }
        else if (StringUtils.equalsIgnoreCase(operation, "SnoozeEventReminder"))
        {
            context.run(new SnoozeEventReminderOperation(), settings);
        }
        else if (StringUtils.equalsIgnoreCase(operation, "SendDraft"))
        {
            context.run(new SendDraftOperation(), settings);
        }
        else if (StringUtils.equalsIgnoreCase(operation, "CopilotRetrieval"))
        {
            // The retrieval operation name maps to SearchRetrieval, a class whose name does not
            // follow the operation string.
            context.run(new SearchRetrieval(), settings);
        }
        else if (StringUtils.equalsIgnoreCase(operation, "SearchDriveItems"))
        {
            // This is the last branch, and there is no else clause, so an unrecognised or
            // misspelled operation name returns normally without running anything.
            context.run(new SearchDriveItems(), settings);
        }
    }

    @Override
    public String getName() { return ""; }
}

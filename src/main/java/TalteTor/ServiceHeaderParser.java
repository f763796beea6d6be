/*
 * Reads a service header document into TextValue fields and flags, and lets callers read or change
 * them through getters and setters. parseSections picks one of two layouts by format version. Each
 * layout parser walks the tree with moveTo, whose second argument marks the element as required,
 * and with readValue, whose third argument climbs back after the read so the next relative path
 * starts from a known element. Both layouts reject a header carrying both an action and a signal.
 * The activity layout also builds the attachment list, checks it against the declared count and
 * matches entries to message parts.
 */
package TalteTor;

import java.util.Vector;

public class ServiceHeaderParser extends DocumentSection
{

    public ServiceHeaderParser(Object owner)
    {
        // Every TextValue and Vector is created before resetFields runs, because resetFields
        // writes through them.
        super(owner, "Service");
        actionInstanceId = new TextValue();
        activityId = new TextValue();
        documentTypeCode = new TextValue();
        fromRoleCode = new TextValue();
        fromServiceCode = new TextValue();
        hasResponse = false;
        responseActionCode = new TextValue();
        freeFormText = new TextValue();
        standardVersion = new TextValue();
        responseInstanceId = new TextValue();
        toRoleCode = new TextValue();
        toServiceCode = new TextValue();
        attachments = new Vector();
        attachmentCount = 0;
        hasAction = false;
        actionCode = new TextValue();
        actionFreeText = new TextValue();
        actionVersion = new TextValue();
        hasSignal = false;
        signalCode = new TextValue();
        signalVersion = new TextValue();
        usageCode = 0;
        proprietaryReference = new TextValue();
        pipCode = new TextValue();
        pipInstanceId = new TextValue();
        pipVersion = new TextValue();
        processCode = new TextValue();
        qualityOfServices = new Vector();
        partnerDomain = new TextValue();
        initiatingPartnerId = new TextValue();
        locationId = new TextValue();
        knownPartner = true;
        messageSource = null;
        attachmentSearchIndex = 0;
        contentId = "";
        defaultToDuns = true;
        uniformResourceLocator = new TextValue();
        fromPartnerId = new TextValue();
        fromPartnerClassCode = new TextValue();
        toPartnerId = new TextValue();
        toPartnerClassCode = new TextValue();
        transactionCode = new TextValue();
        transactionInstanceId = new TextValue();
        messageStandardCode = new TextValue();
        messageStandardVersion = new TextValue();
        trackingId = new TextValue();
        resetFields();
    }

    /**
     * Restores defaults through the setters. documentTypeCode, the message standard fields,
     * trackingId and attachmentCount are left as they are. A SnappyException from a setter is
     * swallowed, and the base resetState runs in either case.
     */
    protected void resetFields()
    {
        try
        {
            setActivityId("");
            setFromRoleCode("");
            setFromServiceCode("");
            setHasResponse(false);
            setResponseActionCode("");
            setFreeFormText("");
            setStandardVersion("");
            setResponseInstanceId("");
            setToRoleCode("");
            setToServiceCode("");
            attachments.clear();
            // The order matters: setActionMode(false) leaves hasSignal true, then
            // setSignalMode(false) flips it, so after a reset hasAction is true and hasSignal is
            // false.
            setActionMode(false);
            setActionCode("");
            setActionFreeText("");
            setActionVersion("");
            setSignalMode(false);
            setSignalCode("");
            setSignalVersion("");
            setProcessCode("");
            setUsageCode(0);
            setProprietaryReference("");
            setPipCode("");
            setPipInstanceId("");
            setPipVersion("");
            qualityOfServices.clear();
            // "DUNS" is also the domain the activity layout assumes when a known partner gives no
            // domain element.
            setPartnerDomain("DUNS");
            setInitiatingPartnerId("");
            setLocationId("");
            setUniformResourceLocator("");
            setKnownPartner(true);
            setActionInstanceId("");
            setFromPartnerId("");
            setFromPartnerClassCode("");
            setToPartnerId("");
            setToPartnerClassCode("");
            setTransactionInstanceId("");
            setTransactionCode("");
        }
        catch(SnappyException _ex) { }
        finally
        {
            super.resetState();
        }
    }

    @Override
    protected void parseSections()
        throws SnappyException
    {
        // Version 1 reads the activity layout and version 0 the process layout; any other version
        // parses nothing.
        if(getFormatVersion() == 1)
        {
            parseActivityControl();
        } else
        {
            if(getFormatVersion() == 0)
                parseProcessControl();
        }
    }

    private void parseProcessControl()
        throws SnappyException
    {
        moveTo("/ServiceHeader/ProcessControl/ProcessIdentity", true);
        readValue(processCode, "GlobalProcessCode", "..", true);
        readValue(pipCode, "GlobalProcessIndicatorCode", "..", true);
        readValue(pipInstanceId, "InstanceIdentifier", "..", true);
        readValue(pipVersion, "VersionIdentifier", "..", true);
        // The climb path matches the depth of the read path, so here "../.." returns to
        // ProcessIdentity after reading two levels down.
        readValue(initiatingPartnerId, "initiatingPartner/GlobalBusinessIdentifier", "../..", true);
        moveTo("../ServiceRoute", true);
        readValue(fromServiceCode, "fromService/BusinessServiceDescription/GlobalBusinessServiceCode", "../../..", true);
        readValue(toServiceCode, "toService/BusinessServiceDescription/GlobalBusinessServiceCode", "../../..", true);
        moveTo("../TransactionControl/PartnerRoleRoute", true);
        readValue(fromRoleCode, "fromRole/PartnerRoleDescription/GlobalPartnerRoleClassificationCode", "../../..", true);
        readValue(toRoleCode, "toRole/PartnerRoleDescription/GlobalPartnerRoleClassificationCode", "../../..", true);
        moveTo("../TransactionIdentity", true);
        readValue(transactionCode, "GlobalTransactionCode", "..", true);
        readValue(transactionInstanceId, "InstanceIdentifier", "..", true);
        // This lands at TransactionControl, under which ActionControl and SignalControl are looked
        // up.
        moveTo("..", true);
        if(hasAction = moveTo("ActionControl", false))
        {
            moveTo("ActionIdentity", true);
            readValue(actionCode, "GlobalBusinessActionCode", "..", true);
            readValue(actionInstanceId, "InstanceIdentifier", "..", true);
            // The version is optional here, so it is read only when the element exists.
            if(exists("VersionIdentifier"))
                readValue(actionVersion, "VersionIdentifier", "..", false);
            // Climbing two levels leaves the parser at TransactionControl again, so SignalControl
            // can be tried from the same place.
            moveTo("../..", true);
        }
        // A signal is required when no action is present
        if(hasSignal = moveTo("SignalControl", !hasAction))
        {
            moveTo("SignalIdentity", true);
            readValue(signalCode, "GlobalBusinessSignalCode", "..", true);
            readValue(signalVersion, "VersionIdentifier", "..", true);
            // The path climbs one level, so the instance id comes from SignalControl itself, and
            // the read ends there rather than in SignalIdentity.
            readValue(actionInstanceId, "../InstanceIdentifier", "..", true);
            moveTo("..", true);
        }
        // Both flags can be set because the action is looked up first and the signal stays
        // optional once an action exists.
        if(hasAction && hasSignal)
            throw new SnappyException(3008, "Cannot specify both a signal and an action.");
        // The control element found above is entered again because PartnerRoute lies inside it.
        if(hasAction)
            moveTo("ActionControl", true);
        else
        if(hasSignal)
            moveTo("SignalControl", true);
        moveTo("PartnerRoute", true);
        readValue(fromPartnerId, "fromPartner/PartnerDescription/BusinessDescription/GlobalBusinessIdentifier", "../../../..", true);
        readValue(fromPartnerClassCode, "fromPartner/PartnerDescription/GlobalPartnerClassificationCode", "../../..", true);
        readValue(toPartnerId, "toPartner/PartnerDescription/BusinessDescription/GlobalBusinessIdentifier", "../../../..", true);
        readValue(toPartnerClassCode, "toPartner/PartnerDescription/GlobalPartnerClassificationCode", "../../..", true);
        // A response reference is required with a signal and optional with an action.
        if(hasResponse = moveTo("../inResponseTo/ActionIdentity", hasSignal))
        {
            readValue(responseActionCode, "GlobalBusinessActionCode", "..", true);
            readValue(responseInstanceId, "InstanceIdentifier", "..", true);
        }
    }

    private void parseActivityControl()
        throws SnappyException
    {
        moveTo("/ServiceHeader/ProcessControl/ActivityControl", true);
        readValue(activityId, "BusinessActivityIdentifier", "..", true);
        moveTo("MessageControl", true);
        readValue(fromRoleCode, "fromRole/GlobalPartnerRoleClassificationCode", "../..", true);
        readValue(fromServiceCode, "fromService/GlobalBusinessServiceCode", "../..", true);
        // The reply block is optional, so hasResponse records whether it was found.
        if(hasResponse = moveTo("inReplyTo/ActionControl", false))
        {
            if(moveTo("ActionIdentity", false))
            {
                readValue(responseActionCode, "GlobalBusinessActionCode", "..", true);
                if(moveTo("messageStandard", false))
                    readValue(freeFormText, "FreeFormText", "../..", true);
                if(moveTo("standardVersion", false))
                    readValue(standardVersion, "VersionIdentifier", "../..", true);
                moveTo("..", true);
            }
            // The read goes two levels down and climbs four, which lands at MessageControl, the
            // same place as when no reply exists, so Manifest is found either way.
            readValue(responseInstanceId, "messageTrackingID/InstanceIdentifier", "../../../..", true);
        }
        moveTo("Manifest", true);
        // Elements are numbered Attachment[1], Attachment[2] and so on, starting from the current
        // list size plus one; the loop ends at the first missing number. resetFields empties the
        // list beforehand.
        while(moveTo((new StringBuilder()).append("Attachment[").append(attachments.size() + 1).append("]").toString(), false))
        {
            TextValue description = new TextValue();
            TextValue mimeType = new TextValue();
            TextValue uri = new TextValue();
            if(moveTo("description", false))
                readValue(description, "FreeFormText", "../..", true);
            readValue(mimeType, "GlobalMimeTypeQualifierCode", "..", true);
            // Climbing two levels after this one-level read ends each pass at Manifest, ready for
            // the next numbered element.
            readValue(uri, "UniversalResourceIdentifier", "../..", true);
            uri.normalize(4);
            Attachment attachment = null;
            // With a message source, each manifest entry must match a message part by content id,
            // with the search starting at attachmentSearchIndex.
            if(messageSource != null)
            {
                // Find the message part whose content id matches the manifest URI
                Vector parts = messageSource.getAttachments();
                boolean found = false;
                for(int i = attachmentSearchIndex; i < parts.size() && !found; i++)
                {
                    attachment = (Attachment)parts.elementAt(i);
                    String partId = attachment.getContentId();
                    // Angle brackets around the content id are stripped, so "<part1>" is compared
                    // as "part1".
                    if(partId.startsWith("<"))
                        partId = partId.substring(1);
                    if(partId.endsWith(">"))
                        partId = partId.substring(0, partId.length() - 1);
                    found = uri.matches(partId);
                }

                // If no part matches, SnappyException 3006 is thrown, which ends the parse partway
                // through the attachment list.
                if(!found)
                    throw new SnappyException(3006, "Cannot find attachment with matching content id.");
                // A matched part keeps its own MIME type and gets contentId as its reference.
                attachment.setReference(contentId);
            } else
            {
                // Without a message source, a new attachment is built from the manifest's MIME
                // type.
                attachment = new Attachment();
                attachment.setMimeType(mimeType.getText());
            }
            attachment.setUri(uri.getText());
            attachment.setDescription(description.getText());
            attachments.addElement(attachment);
        }

        TextValue countValue = new TextValue();
        readValue(countValue, "numberOfAttachments/CountableAmount", "../..", true);
        int declaredCount = countValue.toInt();
        // The declared count must equal the number of elements read; for example, a declared 2
        // with Attachment[1] to Attachment[3] present throws 3008.
        if(declaredCount != attachments.size())
            throw new SnappyException(3008, "Invalid number of attachments.");
        attachmentCount = declaredCount;
        moveTo("ServiceContentControl", true);
        if(hasAction = moveTo("ActionIdentity", false))
        {
            readValue(actionCode, "GlobalBusinessActionCode", "..", true);
            if(moveTo("messageStandard", false))
                readValue(actionFreeText, "FreeFormText", "../..", true);
            if(moveTo("standardVersion", false))
                readValue(actionVersion, "VersionIdentifier", "../..", true);
            moveTo("..", true);
        }
        // As in the process layout, a signal is required only when no action was found.
        if(hasSignal = moveTo("SignalIdentity", !hasAction))
        {
            readValue(signalCode, "GlobalBusinessSignalCode", "..", true);
            readValue(signalVersion, "VersionIdentifier", "../..", true);
        }
        if(hasAction && hasSignal)
            throw new SnappyException(3008, "Cannot specify both a signal and an action.");
        // The receiving side's role and service sit two levels above ServiceContentControl, which
        // puts them beside fromRole and fromService under MessageControl.
        readValue(toRoleCode, "../../toRole/GlobalPartnerRoleClassificationCode", "../..", true);
        readValue(toServiceCode, "toService/GlobalBusinessServiceCode", "../..", true);
        TextValue usageValue = new TextValue();
        readValue(usageValue, "../../GlobalUsageCode", "..", true);
        // "test" maps to 0 and "production" to 1, and any other text throws 3008.
        if(usageValue.equalsText("test"))
        {
            usageCode = 0;
        } else
        {
            if(usageValue.equalsText("production"))
                usageCode = 1;
            else
                throw new SnappyException(3008, "Unknown value for GlobalUsageCode.");
        }
        if(moveTo("partnerDefinedPIPPayloadBindingId", false))
            readValue(proprietaryReference, "ProprietaryReferenceIdentifier", "../..", true);
        // readValueInPlace stays on the node it read, which is why the next path begins by
        // climbing "../..".
        readValueInPlace(pipCode, "pipCode/GlobalProcessIndicatorCode", true);
        readValueInPlace(pipInstanceId, "../../pipInstanceId/InstanceIdentifier", true);
        readValue(pipVersion, "../../pipVersion/VersionIdentifier", "../..", true);
        if(moveTo("QualityOfServiceSpecification", false))
        {
            qualityOfServices.clear();
            // Elements are numbered from 1, and each becomes a NameValuePair of its classification
            // code and value.
            while(moveTo((new StringBuilder()).append("QualityOfServiceElement[").append(qualityOfServices.size() + 1).append("]").toString(), false))
            {
                TextValue qosCode = new TextValue();
                TextValue qosValue = new TextValue();
                readValueInPlace(qosCode, "QualityOfServiceClassificationCode", true);
                readValue(qosValue, "../Value", "../..", true);
                qualityOfServices.addElement(new NameValuePair(qosCode.getText(), qosValue.getText()));
            }
            moveTo("..", true);
        }
        // Exactly one partner form is allowed: if the known form is present, finding the unknown
        // form beside it throws 3008.
        knownPartner = moveTo("KnownInitiatingPartner", false);
        if(!knownPartner)
            moveTo("UnknownInitiatingPartner", true);
        else
        if(knownPartner && moveTo("../UnknownInitiatingPartner", false))
            throw new SnappyException(3008, "Cannot specify both known and unknown partner.");
        moveTo("PartnerIdentification", true);
        if(knownPartner)
        {
            if(moveTo("domain", false))
                readValue(partnerDomain, "FreeFormText/", "../..", true);
            else
                partnerDomain.setText("DUNS");
            readValue(initiatingPartnerId, "GlobalBusinessIdentifier", "..", true);
            // The location is optional; when present, its text is taken from the current node
            // before climbing back.
            if(moveTo("locationID/Value", false))
            {
                locationId.setText(getCurrentText());
                moveTo("../..", true);
            }
        } else
        {
            // An unknown partner is identified only by a URL, so the domain, partner id and
            // location keep their reset values.
            readValueInPlace(uniformResourceLocator, "UniformResourceLocator", true);
        }
        moveTo("..", true);
    }

    public String getDocumentTypeCode()
    {
        return documentTypeCode.getText();
    }

    public String getProcessCode()
    {
        return processCode.getText();
    }

    /**
     * The field itself is returned, so changes made by a caller alter this parser's list.
     */
    public Vector getAttachments()
    {
        return attachments;
    }

    public String getFromPartnerClassCode()
    {
        return fromPartnerClassCode.getText();
    }

    public String getToPartnerClassCode()
    {
        return toPartnerClassCode.getText();
    }

    public String getTransactionCode()
    {
        return transactionCode.getText();
    }

    public String getTransactionInstanceId()
    {
        return transactionInstanceId.getText();
    }

    public String getMessageStandardCode()
    {
        return messageStandardCode.getText();
    }

    public String getMessageStandardVersion()
    {
        return messageStandardVersion.getText();
    }

    public String getTrackingId()
    {
        return trackingId.getText();
    }

    public void setActionInstanceId(String s)
        throws SnappyException
    {
        assignValue(actionInstanceId, s);
    }

    public void setActivityId(String s)
        throws SnappyException
    {
        assignValue(activityId, s);
    }

    public void setDocumentTypeCode(String s)
        throws SnappyException
    {
        assignValue(documentTypeCode, s);
    }

    public void setFromRoleCode(String s)
        throws SnappyException
    {
        assignValue(fromRoleCode, s);
    }

    public void setFromServiceCode(String s)
        throws SnappyException
    {
        assignValue(fromServiceCode, s);
    }

    public void setHasResponse(boolean flag)
        throws SnappyException
    {
        hasResponse = flag;
    }

    public void setResponseActionCode(String s)
        throws SnappyException
    {
        assignValue(responseActionCode, s);
    }

    public void setFreeFormText(String s)
        throws SnappyException
    {
        assignValue(freeFormText, s);
    }

    public void setStandardVersion(String s)
        throws SnappyException
    {
        assignValue(standardVersion, s);
    }

    public void setResponseInstanceId(String s)
        throws SnappyException
    {
        assignValue(responseInstanceId, s);
    }

    public void setToRoleCode(String s)
        throws SnappyException
    {
        assignValue(toRoleCode, s);
    }

    public void setToServiceCode(String s)
        throws SnappyException
    {
        assignValue(toServiceCode, s);
    }

    public void setDefaultToDuns(boolean flag)
    {
        defaultToDuns = flag;
    }

    /**
     * A true flag selects an action and clears the signal, and false does the reverse, so
     * hasAction and hasSignal always end up opposite.
     */
    public void setActionMode(boolean flag)
        throws SnappyException
    {
        hasAction = !(hasSignal = !flag);
    }

    public void setActionCode(String s)
        throws SnappyException
    {
        assignValue(actionCode, s);
    }

    public void setActionFreeText(String s)
        throws SnappyException
    {
        assignValue(actionFreeText, s);
    }

    public void setActionVersion(String s)
        throws SnappyException
    {
        assignValue(actionVersion, s);
    }

    /**
     * This mirrors setActionMode: a true flag selects a signal and clears the action.
     */
    public void setSignalMode(boolean flag)
        throws SnappyException
    {
        hasSignal = !(hasAction = !flag);
    }

    public void setSignalCode(String s)
        throws SnappyException
    {
        assignValue(signalCode, s);
    }

    public void setSignalVersion(String s)
        throws SnappyException
    {
        assignValue(signalVersion, s);
    }

    /**
     * Sets the inherited changed flag directly, as this int field is not written through
     * assignValue.
     */
    public void setUsageCode(int i)
        throws SnappyException
    {
        usageCode = i;
        changed = true;
    }

    public void setProprietaryReference(String s)
        throws SnappyException
    {
        assignValue(proprietaryReference, s);
    }

    public void setPipCode(String s)
        throws SnappyException
    {
        assignValue(pipCode, s);
    }

    public void setPipInstanceId(String s)
        throws SnappyException
    {
        assignValue(pipInstanceId, s);
    }

    public void setPipVersion(String s)
        throws SnappyException
    {
        assignValue(pipVersion, s);
    }

    public void setProcessCode(String s)
        throws SnappyException
    {
        assignValue(processCode, s);
    }

    /**
     * Like setHasResponse, this only sets the flag and does not touch changed.
     */
    public void setKnownPartner(boolean flag)
        throws SnappyException
    {
        knownPartner = flag;
    }

    public void setPartnerDomain(String s)
        throws SnappyException
    {
        assignValue(partnerDomain, s);
    }

    public void setInitiatingPartnerId(String s)
        throws SnappyException
    {
        assignValue(initiatingPartnerId, s);
    }

    public void setLocationId(String s)
        throws SnappyException
    {
        assignValue(locationId, s);
    }

    public void setUniformResourceLocator(String s)
        throws SnappyException
    {
        assignValue(uniformResourceLocator, s);
    }

    public void setFromPartnerId(String s)
        throws SnappyException
    {
        assignValue(fromPartnerId, s);
    }

    public void setFromPartnerClassCode(String s)
        throws SnappyException
    {
        assignValue(fromPartnerClassCode, s);
    }

    public void setToPartnerId(String s)
        throws SnappyException
    {
        assignValue(toPartnerId, s);
    }

    public void setToPartnerClassCode(String s)
        throws SnappyException
    {
        assignValue(toPartnerClassCode, s);
    }

    public void setTransactionCode(String s)
        throws SnappyException
    {
        assignValue(transactionCode, s);
    }

    public void setTransactionInstanceId(String s)
        throws SnappyException
    {
        assignValue(transactionInstanceId, s);
    }

    public void setMessageStandardCode(String s)
        throws SnappyException
    {
        assignValue(messageStandardCode, s);
    }

    public void setMessageStandardVersion(String s)
        throws SnappyException
    {
        assignValue(messageStandardVersion, s);
    }

    public void setTrackingId(String s)
        throws SnappyException
    {
        assignValue(trackingId, s);
    }

    private TextValue actionInstanceId;
    private TextValue activityId;
    private TextValue documentTypeCode;
    private TextValue fromRoleCode;
    private TextValue fromServiceCode;
    private boolean hasResponse;
    private TextValue responseActionCode;
    private TextValue freeFormText;
    private TextValue standardVersion;
    private TextValue responseInstanceId;
    private TextValue toRoleCode;
    private TextValue toServiceCode;
    private Vector attachments;
    /**
     * Set only after the declared count matches the parsed attachment list.
     */
    private int attachmentCount;
    private boolean hasAction;
    private TextValue actionCode;
    private TextValue actionFreeText;
    private TextValue actionVersion;
    private boolean hasSignal;
    private TextValue signalCode;
    private TextValue signalVersion;
    /**
     * 0 means test and 1 means production, as parseActivityControl maps them.
     */
    private int usageCode;
    private TextValue proprietaryReference;
    private TextValue pipCode;
    private TextValue pipInstanceId;
    private TextValue pipVersion;
    private TextValue processCode;
    private Vector qualityOfServices;
    private TextValue partnerDomain;
    private TextValue initiatingPartnerId;
    private TextValue locationId;
    private boolean knownPartner;
    /**
     * When null, manifest attachments are built from the manifest alone instead of being matched
     * to message parts.
     */
    private MessageContainer messageSource;
    /**
     * Index of the first message part examined when matching a manifest entry.
     */
    private int attachmentSearchIndex;
    /**
     * Given to each matched attachment through setReference.
     */
    private String contentId;
    private boolean defaultToDuns;
    private TextValue uniformResourceLocator;
    private TextValue fromPartnerId;
    private TextValue fromPartnerClassCode;
    private TextValue toPartnerId;
    private TextValue toPartnerClassCode;
    private TextValue transactionCode;
    private TextValue transactionInstanceId;
    private TextValue messageStandardCode;
    private TextValue messageStandardVersion;
    private TextValue trackingId;
}

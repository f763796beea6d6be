package TalteTor;

/** Events of the S/MIME component: its log lines and the recipient and sender it found. */
interface SmimeEventListener {
    void onLog(int level, String message);

    void onRecipientInfo(String messageType, String recipientAddr, String recipientCert, String errorMessage);

    void onSenderInfo(String messageType, String senderAddr, String senderThumbprint, byte[] senderCert);
}

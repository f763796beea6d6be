package TalteTor;

class SmimeLogAdapter implements SmimeEventListener {
    private LogListener txLogger = null;
    private LogHandler uxLogger = null;

    public SmimeLogAdapter(LogListener logListener) {
        this.txLogger = logListener;
        this.uxLogger = null;
    }

    public SmimeLogAdapter(LogHandler logListener) {
        this.txLogger = null;
        this.uxLogger = logListener;
    }

    @Override
    public void onLog(int level, String message) {
        if (this.txLogger != null) {
            this.txLogger.log(level, "SMIME: " + message);
        }
        if (this.uxLogger != null) {
            this.uxLogger.log(level, "SMIME: " + message);
        }
    }

    @Override
    public void onRecipientInfo(String messageType, String recipientAddr, String recipientCert, String errorMessage) {
    }

    @Override
    public void onSenderInfo(String messageType, String senderAddr, String senderThumbprint, byte[] senderCert) {
    }
}

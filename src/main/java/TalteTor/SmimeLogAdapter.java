/*
 * Adapts S/MIME events to logging: log messages go, prefixed with "SMIME: ", to whichever listener
 * or handler the constructor received, while recipient and sender events are ignored.
 */
package TalteTor;

class SmimeLogAdapter implements SmimeEventListener {
    private LogListener logListener = null;
    private LogHandler logHandler = null;

    public SmimeLogAdapter(LogListener logListener) {
        this.logListener = logListener;
        this.logHandler = null;
    }

    public SmimeLogAdapter(LogHandler logHandler) {
        this.logListener = null;
        this.logHandler = logHandler;
    }

    @Override
    public void onLog(int level, String message) {
        // Each constructor sets just one target, so at most one branch runs per message.
        if (this.logListener != null) {
            this.logListener.log(level, "SMIME: " + message);
        }
        if (this.logHandler != null) {
            this.logHandler.log(level, "SMIME: " + message);
        }
    }

    @Override
    public void onRecipientInfo(String messageType, String recipientAddr, String recipientCert, String errorMessage) {
    }

    @Override
    public void onSenderInfo(String messageType, String senderAddr, String senderThumbprint, byte[] senderCert) {
    }
}

/*
 * Holds checkUpdate's answer in fields set once by the constructor.
 */
package lib.platform.base.common.net;

/**
 * A newer app: its download address, whether to leave it unprompted (1), its version and notes.
 */
public class UpdateInfo {
    /**
     * The download address, or "" when the reply had none.
     */
    private final String apk;
    /**
     * Taken from the reply's "ignore"; 0 when the server sent none.
     */
    private final int ignore;
    private final String version;
    private final String content;

    public UpdateInfo(String apk, int ignore, String version, String content) {
        this.apk = apk;
        this.ignore = ignore;
        this.version = version;
        this.content = content;
    }

    public String getApk() {
        return apk;
    }

    public int getIgnore() {
        return ignore;
    }

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }
}

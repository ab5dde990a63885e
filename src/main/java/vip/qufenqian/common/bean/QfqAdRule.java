package vip.qufenqian.common.bean;

/**
 * The ad rule the server hands out (Gson); without one the defaults apply.
 */
public class QfqAdRule {
    /** Full-screen ads shown at most this many times a day. */
    public int showFullScreenMaxTimes = 3;
}

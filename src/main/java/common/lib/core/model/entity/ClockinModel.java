/*
 * Holds one clock-in session as read from a reply: pool, status, countdown and join time.
 */
package common.lib.core.model.entity;

/** A clock-in ("瓜分") session: pool, join status, seconds left, join time. */
public class ClockinModel {
    public long totalcoin;
    public int status;
    public long finishsecond;
    public String time;
}

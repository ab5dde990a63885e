/*
 * Fields keep the server's names t1, t2 and t3 and are set from its JSON.
 */
package lib.shared.common.model.redpacket;

/** The open-red-packet activity: two texts and its page. */
public class ActivityModel {
    public String t1;
    public String t2;
    public String t3;
}

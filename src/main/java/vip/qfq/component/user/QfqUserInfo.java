package vip.qfq.component.user;

/**
 * The logged-in user as the login answer's model gives it (Gson).
 */
public class QfqUserInfo {
    /** The account was made by this login. */
    public boolean isNewMember;
    /** The inviter's share code bound to this account; empty when none. */
    public String shareCode;
}

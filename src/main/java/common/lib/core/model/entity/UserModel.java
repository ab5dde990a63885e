/*
 * Holds the flags the red-packet home reads for its user, with the nested find-game state.
 */
package common.lib.core.model.entity;

/** The red-packet home's user flags: video reward, time-span reward, the find game. */
public class UserModel {
    public boolean shipin;
    public boolean shiduan;
    public FindHongbaoModel findhongbao;
}

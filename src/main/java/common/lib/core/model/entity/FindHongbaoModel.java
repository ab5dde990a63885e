/*
 * Holds today's find-the-red-packet state; isstop true means no more rounds today.
 */
package common.lib.core.model.entity;

/** The find-the-red-packet game today: stopped (daily limit) and rounds played. */
public class FindHongbaoModel {
    public boolean isstop;
    public int findhongbaocount;
}

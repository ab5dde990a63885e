/*
 * Read-only: the three private fields are set by parsing the reply and read only through getters;
 * missing keys read as 0.
 */
package vip.qfq.component.storage;

/**
 * The account's balance that replies carry in "ext": coins, their cash value, coins earned today.
 */
public class QfqExtModel {
    private int coin;
    private double cash;
    private int today;

    public int getCoin() {
        return coin;
    }

    public double getCash() {
        return cash;
    }

    public int getToday() {
        return today;
    }
}

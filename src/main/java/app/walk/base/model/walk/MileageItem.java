/*
 * Plain mutable record of one milestone, with public int fields that are 0 until set.
 */
package app.walk.base.model.walk;

/** A km milestone: km, coins, status 0 not reached, 1 claimable, 2 claimed. */
public class MileageItem {
    public int mileage;
    public int coin;
    public int status;
}

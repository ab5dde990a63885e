/*
 * Plain public fields with no logic: a key missing from the reply leaves its field at the Java
 * default (null, or 0 for coin and multiple), so readers must null-check multipleBtn and intent.
 */
package vip.qfq.component.entities.qfq.ad;

/**
 * The welcome reward's reply (Gson): its pop-up's title, feed ad and coins, and the "double"
 * button with the rewarded video it plays and the code that claims the double.
 */
public class QfqAdDialogModel {
    public String title;
    public String adCode;
    public int coin;
    public MultipleBtn multipleBtn;

    public static class MultipleBtn {
        public int multiple;
        public String code;
        public IntentModel intent;
    }

    public static class IntentModel {
        public String code;
    }
}

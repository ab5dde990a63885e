package vip.qfq.component.entities.qfq.ad;

/**
 * The welcome reward reply: popup title, ad code, coins and the multiply button.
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

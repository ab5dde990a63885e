/*
 * The constants carry no fields. Code matches a tab by comparing its tag with name(), so each
 * constant's spelling is the tag it stands for.
 */
package vip.qufenqian.crayfish.constant;

/**
 * The bottom tabs the app knows by name: a tab config with one of these names is that tab.
 */
public enum BottomTabEnum {
    native_red_packet,
    native_wifi_free,
    native_wifi_free2,
    native_netflow_accelerate,
    qfq_web_netflow,
    qfq_web_walk,
    qfq_web_idiom,
    qfq_web_scrapcard,
    qfq_web_lucky_turntable,
    qfq_web_lucky_packet,
    qfq_web_draw_packet
}

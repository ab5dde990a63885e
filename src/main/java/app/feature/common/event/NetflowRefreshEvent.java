package app.feature.common.event;

/**
 * The netflow screens should reload (usage access was granted).
 */
public class NetflowRefreshEvent {
}

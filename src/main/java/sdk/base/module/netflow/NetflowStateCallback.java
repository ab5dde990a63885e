/*
 * One call per sample, each carrying an immutable NetflowState.
 */
package sdk.base.module.netflow;

/**
 * Receives each netflow sample that FlowRefreshManager passes on.
 */
public interface NetflowStateCallback {
    void notifyNetflowState(NetflowState state);
}

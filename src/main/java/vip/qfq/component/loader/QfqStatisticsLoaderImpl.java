/*
 * Implements EventSender by handing each event key and its JSON properties, which may be null, to
 * StartupInitializer.report.
 */
package vip.qfq.component.loader;

import org.json.JSONObject;

import app.module.contract.EventSender;

import sdk.runtime.core.base.support.StartupInitializer;

public class QfqStatisticsLoaderImpl implements EventSender {
    @Override
    public void send(String eventKey, JSONObject props) {
        String message = "key:" + eventKey + (props == null ? "" : " params:" + props.toString());
        StartupInitializer.report(eventKey, props);
    }
}

/*
 * The AlertDialog is built once, in the constructor, from the UpdateInfo's version, content and
 * apk link. show() displays that same instance each time it is called.
 */
package vip.qfq.component.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import lib.platform.base.common.net.UpdateInfo;

/**
 * The update prompt: the new version and its notes; the one button downloads the apk. It can't be
 * dismissed otherwise.
 */
public class QfqMustDownloadDialogView {
    private final AlertDialog dialog;

    public QfqMustDownloadDialogView(Activity activity, UpdateInfo model) {
        // The button opens the apk link with ACTION_VIEW, which hands the download to whichever
        // app handles that URL. As with any AlertDialog button, the tap also closes the dialog.
        dialog = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + model.getVersion())
                .setMessage(model.getContent())
                .setCancelable(false)
                .setPositiveButton("立即更新", (d, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getApk()))))
                .create();
    }

    public void show() {
        dialog.show();
    }
}

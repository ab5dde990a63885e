/*
 * On create it shows the combined size of the internal and external cache folders. The clean
 * button empties both folders and then recomputes the size, so the label afterwards shows only
 * what is left.
 */
package vip.qufenqian.crayfish.function.clean;

import android.os.Bundle;
import android.text.format.Formatter;

import androidx.annotation.Nullable;

import java.io.File;

import vip.qfq.component.util.QfqFunctionUtil;
import vip.qufenqian.crayfish.function.base_abstract.BaseActivity;
import vip.qufenqian.walltocount.R;

/**
 * 清理垃圾: shows how much this app keeps in its cache folders and empties them.
 */
public class GarbageCleanActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_activity_garbage_clean);
        setupToolbar("清理垃圾", null, 0, true, 0);
        showCacheSize();
        QfqFunctionUtil.setClickEvent(findViewById(R.id.cleanTv), this::clean);
    }

    @Override
    public boolean isBackButtonShown() {
        return false;
    }

    private void clean() {
        delete(getCacheDir());
        delete(getExternalCacheDir());
        showCacheSize();
    }

    private void showCacheSize() {
        // getExternalCacheDir can return null when external storage is unavailable, and sizeOf
        // counts null as 0.
        long size = sizeOf(getCacheDir()) + sizeOf(getExternalCacheDir());
        setTextView(R.id.cacheSizeTv, "可清理 " + Formatter.formatShortFileSize(this, size));
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // A file counts by its length. A folder counts as the sum of its children, found by
        // recursion.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null for an unreadable folder or on an I/O error, so such a folder
        // counts as 0.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** Empties the folder, keeping the folder itself. */
    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Each child is emptied before it is deleted, because File.delete fails on a non-empty
            // folder. A failed delete is ignored, and that file still shows in the next size
            // count.
            delete(child);
            child.delete();
        }
    }
}

/*
 * Gives each activity one headless fragment, found or added under TAG, and forwards the fragment's
 * own created, start and resume callbacks to a listener as the activity's events. A caller gets
 * the fragment through get() and then sets the listener, so events that fire before
 * setProcessListener are dropped. onDestroy clears the listener, so the destroyed fragment keeps
 * no reference to it.
 */
package vip.qfq.component.splash.lifecycle;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

/**
 * A headless fragment added to each activity below API 29 that reports the activity's create,
 * start and resume to the process lifecycle owner.
 */
@SuppressWarnings("deprecation")
public class QfqReportFragment extends Fragment {
    private static final String TAG = "vip.qfq.component.splash.lifecycle.QfqReportFragment";
    private ActivityInitializationListener mProcessListener;

    public static QfqReportFragment get(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        QfqReportFragment fragment = (QfqReportFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new QfqReportFragment();
            manager.beginTransaction().add(fragment, TAG).commit();
            // Running the pending transaction at once registers the fragment under TAG now, so a
            // second get() right after finds it instead of adding another copy.
            manager.executePendingTransactions();
        }
        return fragment;
    }

    public void setProcessListener(ActivityInitializationListener processListener) {
        mProcessListener = processListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener may be unset or already cleared by onDestroy, hence the null check in each
        // callback.
        if (mProcessListener != null) {
            mProcessListener.onCreate(getActivity());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mProcessListener != null) {
            mProcessListener.onStart(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mProcessListener != null) {
            mProcessListener.onResume(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mProcessListener = null;
    }

    public interface ActivityInitializationListener {
        void onCreate(Activity activity);

        void onStart(Activity activity);

        void onResume(Activity activity);
    }
}

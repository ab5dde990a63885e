/*
 * Gives tab fragments one inflate step and one visibility signal. The root view is kept for
 * findViewById and the validity check. The application context is captured on attach, so
 * getSafeContext still returns a context after detach. A fragment counts as visible when it is
 * resumed and not hidden. onResume and onPause report only when it is not hidden, and
 * onHiddenChanged reports only while resumed, so each change gives one call.
 */
package vip.qfq.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the native tab fragments: inflates {@link #getContentLayoutId()}, then calls
 * {@link #onCreateView(Bundle)}; reports visibility (resume/pause, show/hide) to
 * {@link #onFragmentVisible(boolean)}.
 */
public abstract class QfqBaseFragment2 extends Fragment {

    private View rootView;
    private Context appContext;

    public abstract int getContentLayoutId();

    /** Runs once the layout is inflated; views are reachable through {@link #findViewById(int)}. */
    public void onCreateView(Bundle savedInstanceState) {
    }

    /** True when the fragment is shown to the user, false when it stops being shown. */
    public void onFragmentVisible(boolean visible) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getContentLayoutId(), container, false);
        onCreateView(savedInstanceState);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment that resumes is not on screen, so it reports nothing here; it reports
        // true later through onHiddenChanged.
        if (!isHidden()) {
            onFragmentVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onFragmentVisible(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            onFragmentVisible(!hidden);
        }
    }

    public View findViewById(@IdRes int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public TextView setTextView(@IdRes int id, CharSequence text) {
        TextView textView = (TextView) findViewById(id);
        // Throws NullPointerException when no view has that id or the view is not yet created.
        // Throws ClassCastException when the view is not a TextView.
        textView.setText(text);
        return textView;
    }

    /** True when the fragment can no longer touch its views or activity. */
    public boolean isFragmentInvalid() {
        // The checks run in order, so getActivity() is only asked for isFinishing once it is known
        // to be non-null.
        return !isAdded() || getActivity() == null || getActivity().isFinishing() || rootView == null;
    }

    /** The fragment's context, or the application's once the fragment is detached. */
    public Context getSafeContext() {
        Context context = getContext();
        return context != null ? context : appContext;
    }
}

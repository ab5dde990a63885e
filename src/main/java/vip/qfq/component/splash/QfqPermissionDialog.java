/*
 * Shows a full-width confirmation dialog that cannot be cancelled and reports which of its two
 * buttons was tapped. onCreateView attaches the button handlers, and onActivityCreated sets up the
 * window once the dialog exists. Each handler dismisses the dialog and then calls the optional
 * ConfirmListener, which the host sets with setConfirmListener.
 */
package vip.qfq.component.splash;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import vip.qfq.component.R;

public class QfqPermissionDialog extends DialogFragment {

    /**
     * Optional receiver of the result; while it is null, a tap only dismisses the dialog.
     */
    private ConfirmListener listener;

    /**
     * Reads the height of the screen area not covered by system bars or the keyboard from the
     * decor view's visible display frame.
     */
    private int getVisibleFrameHeight(Window window) {
        Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    private void initWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        // Outside taps, cancel and the back key are all blocked, so only the two buttons can close
        // the dialog. Returning true for KEYCODE_BACK consumes the key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int height = getVisibleFrameHeight(window);
            // A frame height of zero falls back to MATCH_PARENT, so the window is never laid out
            // with no height.
            height = height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : height;
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
            window.setDimAmount(0.8f);
        }
    }

    private void onCancelClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onConfirmClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onConfirmed();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because getDialog returns null while no dialog exists, and initWindow then
        // does nothing.
        initWindow();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_permission, container, false);
        TextView tvPositive = view.findViewById(R.id.tv_positive);
        TextView tvNegative = view.findViewById(R.id.tv_negative);
        // A button missing from the layout gets no handler instead of causing a crash.
        if (tvPositive != null) {
            tvPositive.setOnClickListener(this::onConfirmClick);
        }
        if (tvNegative != null) {
            tvNegative.setOnClickListener(this::onCancelClick);
        }
        return view;
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {

        void onCancel();

        void onConfirmed();
    }
}

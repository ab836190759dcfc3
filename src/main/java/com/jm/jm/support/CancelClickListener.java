/*
 * Click handler for a dialog's negative button: it dismisses the dialog first and then runs the
 * caller's optional listener with the clicked view; with a null listener it only closes the
 * dialog.
 */
package com.jm.jm.support;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final Dialog dialog;
    final View.OnClickListener listener;

    CancelClickListener(Dialog _dialog, View.OnClickListener _listener) {
        dialog = _dialog;
        listener = _listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        if (listener != null) {
            listener.onClick(v);
        }
    }
}

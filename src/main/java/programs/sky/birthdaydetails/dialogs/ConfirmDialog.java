/*
 * Shows a yes/no confirmation built from the confirm_dialog layout. Yes runs the subclass's
 * callAction and then closes the dialog; no shows a cancellation toast and then closes it. The
 * static helper receives the action as a ConfirmDialog instance, so callers subclass it with the
 * work to run.
 */
package programs.sky.birthdaydetails.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import programs.sky.birthdaydetails.R;

public abstract class ConfirmDialog {

    public static void confirmDialog(Context context, ConfirmDialog event) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View viewOptions = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
        builder.setView(viewOptions);
        Button btnYes = viewOptions.findViewById(R.id.btnYes);
        Button btnNo = viewOptions.findViewById(R.id.btnNo);
        // Cancelable, so pressing back or tapping outside closes the dialog without running
        // callAction or showing the toast.
        builder.setCancelable(true);
        final AlertDialog confirm = builder.create();
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action runs before dismiss, while the dialog is still showing.
                event.callAction();
                confirm.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, R.string.dialog_confirm_cancelled, Toast.LENGTH_SHORT).show();
                confirm.dismiss();
            }
        });

        confirm.show();
    }

    protected abstract void callAction();

}

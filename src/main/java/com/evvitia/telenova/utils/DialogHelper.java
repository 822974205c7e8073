/*
 * Builds an AlertDialog titled with the attenzione string and showing the given message, then
 * shows it straight away. Only the positive button runs onConfirm; the negative button's handler
 * is empty.
 */
package com.evvitia.telenova.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evvitia.telenova.R;

import java.util.concurrent.Callable;

/**
 * Confirmation dialogs: OK runs the given action, Annulla only closes.
 */
public class DialogHelper {

    public static void showConfirmDialog(Context context, String message, final Callable<Void> onConfirm) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(context.getResources().getString(R.string.attenzione));
        alert.setMessage(message)
                .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Anything onConfirm throws is printed and goes no further, so the
                            // click handler never fails. Its Void result is ignored.
                            onConfirm.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.annulla), new DialogInterface.OnClickListener() {
                    // Empty on purpose: AlertDialog closes itself on any button click, so Annulla
                    // only dismisses.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        alert.create().show();
    }
}

// Stand-in for the YPY Productions dialog helpers (not served here): a plain AlertDialog with
// icon, title, message and two buttons.
package com.ypyproductions.dialog.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogUtils {

	public interface IOnDialogListener {
		void onClickButtonPositive();

		void onClickButtonNegative();
	}

	public static Dialog createFullDialog(Context context, int iconId, int titleId, int positiveId, int negativeId,
			int messageId, final IOnDialogListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(iconId);
		builder.setTitle(titleId);
		builder.setMessage(messageId);
		builder.setPositiveButton(positiveId, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClickButtonPositive();
			}
		});
		builder.setNegativeButton(negativeId, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClickButtonNegative();
			}
		});
		return builder.create();
	}
}

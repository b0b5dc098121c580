/*
 * Holds the dialog and toast helpers the game screens share: two static dialog builders that work
 * with any context, and a toast that needs an activity instance.
 */
package com.renvanix.games.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Base activity of the games with the shared message dialogs and toasts.
 */
public class CommonActivity extends Activity
{
	public static void showOkDialog(Context context, String message)
	{
		// The OK button has no listener, so it only closes the dialog.
		new AlertDialog.Builder(context)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}

	/**
	 * OK runs okFunction; cancel runs cancelFunction where one is given.
	 */
	public static void showOkCancelDialog(Context context, String message, final Runnable okFunction, final Runnable cancelFunction)
	{
		new AlertDialog.Builder(context)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					okFunction.run();
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// A null cancelFunction is allowed; cancel then only closes the dialog.
					if (cancelFunction != null)
						cancelFunction.run();
				}
			})
			.show();
	}

	protected void showToastMessage(String message)
	{
		// A short toast, with this activity as its context.
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}

package com.renvanix.games.common;

import android.app.ListActivity;

/**
 * Base list activity of the games; the list counterpart of CommonActivity.
 */
public class CommonListActivity extends ListActivity
{
}

/*
 * Opens the app: reads the stored game data, builds a fixed header table above a scrolling table,
 * and has an ActivityVisitor fill both from _data. Menu items start GameActivity for a new game or
 * OptionsActivity, and editGame starts GameActivity for an existing game by index. Whenever a
 * started activity returns, the tables are rebuilt from _data whatever the result code. The other
 * lifecycle overrides only log and call through.
 */
package com.renvanix.doko;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.renvanix.doko.Visitors.ActivityVisitor;
import com.renvanix.games.common.CommonActivity;
import com.renvanix.util.DebugHelper;

public class MainActivity extends CommonActivityData {

	/**
	 * Scrolling body of the table; _tableLayoutHeader sits outside the scroll view and stays in
	 * place.
	 */
	private TableLayout _tableLayout;
	private TableLayout _tableLayoutHeader;

	final int MENU_ITEM_NEW_GAME = 10;
	final int MENU_ITEM_OPTIONS = 11;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set first so the DebugHelper calls below see the build's debug flag.
		DebugHelper.setIsDebugMode(BuildConfig.DEBUG);
		DebugHelper.LogInfo(GlobalData.LOG_TAG_VIEW, "onCreate()");
		DebugHelper.LogInfo(GlobalData.LOG_TAG_DATA, "BuildConfig.APPLICATION_ID="+BuildConfig.APPLICATION_ID);
		DebugHelper.LogInfo(GlobalData.LOG_TAG_DATA, "BuildConfig.BUILD_TYPE="+BuildConfig.BUILD_TYPE);
		DebugHelper.LogInfo(GlobalData.LOG_TAG_DATA, "BuildConfig.DEBUG="+BuildConfig.DEBUG);
		DebugHelper.LogInfo(GlobalData.LOG_TAG_DATA, "BuildConfig.FLAVOR="+BuildConfig.FLAVOR);
		DebugHelper.LogInfo(GlobalData.LOG_TAG_DATA, "BuildConfig.VERSION_CODE="+BuildConfig.VERSION_CODE);
		DebugHelper.LogInfo(GlobalData.LOG_TAG_DATA, "BuildConfig.VERSION_NAME="+BuildConfig.VERSION_NAME);
		// A throwaway TextView, created only to log the default text size.
		TextView textView = new TextView(this);
        float textSize=textView.getTextSize();
		DebugHelper.LogInfo(GlobalData.LOG_TAG_VIEW, "textSize=" + textSize);
		super.onCreate(savedInstanceState);
		// Game data is read before the tables are built, since createDataActivityVisitor fills
		// them from _data.
		_data.readGameData(this);
		_tableLayoutHeader = new TableLayout(this);
		_tableLayout = new TableLayout(this);
		// The header never takes focus, while the body can, also in touch mode.
		_tableLayoutHeader.setFocusable(false);
		_tableLayoutHeader.setFocusableInTouchMode(false);
		_tableLayout.setFocusable(true);
		_tableLayout.setFocusableInTouchMode(true);
		createDataActivityVisitor();

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		ScrollView sv = new ScrollView(this);
		sv.addView(_tableLayout);
		// Header first, then the scroll view, so only the body rows scroll.
		linearLayout.addView(_tableLayoutHeader);
		linearLayout.addView(sv);

		setContentView(linearLayout);
		_data.SetMainTitle(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add(Menu.NONE, MENU_ITEM_NEW_GAME, Menu.NONE, R.string.menu_item_new_game);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		item.setIcon(android.R.drawable.ic_input_add);

		item = menu.add(Menu.NONE, MENU_ITEM_OPTIONS, Menu.NONE, R.string.menu_item_options);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		item.setIcon(android.R.drawable.ic_menu_preferences);
		return true;
	}

    private void isLiteMessage() {
        // The OK action is empty, so either button just closes the message.
        Runnable okFunction = new Runnable() {
			@Override
			public void run() {
			}
		};
		CommonActivity.showOkCancelDialog(this, getString(R.string.text_msg_lite), okFunction, null);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case MENU_ITEM_NEW_GAME:
			// Checked in order: the lite limit of 10 games, then no players, then fewer than 4
			// players; only when all pass is GameActivity started with NEW_GAME_REQUEST in its
			// extras.
			if (_data.games.size() >= 10 && GlobalData.isLiteVersion()) {
			  isLiteMessage();
		    }
			else if (_data.players.size() == 0) {
				showToastMessage(getString(R.string.text_main_no_players));
			}
			else if (_data.players.size() < 4) {
				showToastMessage(getString(R.string.text_main_not_enough_players));
			}
			else {
				Intent myIntent = new Intent(this, GameActivity.class);
				myIntent.putExtra(GlobalData.REQUEST_CODE, GlobalData.NEW_GAME_REQUEST);
				startActivityForResult(myIntent, GlobalData.NEW_GAME_REQUEST);
			}
			break;
		case MENU_ITEM_OPTIONS:
			Intent myIntent = new Intent(this, OptionsActivity.class);
			startActivityForResult(myIntent, GlobalData.REQUEST_DUMMY);
			break;
		}
		return true;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Rebuilds both tables for any request and result code, so returning from a cancelled
		// screen also redraws.
		createDataActivityVisitor();
	}

	/**
	 * Starts GameActivity in edit mode; REQUEST_CODE goes into the extras as well because
	 * GameActivity reads its mode from there.
	 */
	public void editGame(int indexItem) {
		Intent intent = new Intent(this, GameActivity.class);
		// 0-based index into _data.games. GameActivity uses it when its request is EDIT_GAME_REQUEST.
		intent.putExtra(GlobalData.EXTRA_INTEGER, indexItem);
		intent.putExtra(GlobalData.REQUEST_CODE, GlobalData.EDIT_GAME_REQUEST);
		startActivityForResult(intent, GlobalData.EDIT_GAME_REQUEST);
	}	

	/**
	 * A new visitor is made on each call with both tables, and _data drives it to fill header and
	 * body.
	 */
	private void createDataActivityVisitor() {
		ActivityVisitor visitor = new ActivityVisitor(_data, this, _tableLayoutHeader, _tableLayout);
		_data.accept(this, visitor);
	}
	
	/**
	 * The lifecycle overrides from here on only log the call and defer to the superclass.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outInstanceState){
		DebugHelper.LogInfo(GlobalData.LOG_TAG_VIEW, "onSaveInstanceState()");
		super.onSaveInstanceState(outInstanceState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		DebugHelper.LogInfo(GlobalData.LOG_TAG_VIEW, "onRestoreInstanceState()");
		super.onRestoreInstanceState(savedInstanceState);  
	}

	@Override
	protected void onStart(){
		DebugHelper.LogInfo(GlobalData.LOG_TAG_VIEW, "onStart()");
		super.onStart(); 
	} 

	@Override
	protected void onRestart(){
		DebugHelper.LogInfo(GlobalData.LOG_TAG_VIEW, "onRestart()");
		super.onRestart(); 
	} 

	@Override
	public void onPause() {
		DebugHelper.LogInfo(GlobalData.LOG_TAG_VIEW, "onPause()");
	   super.onPause();
	}

	@Override
	public void onResume() {
		DebugHelper.LogInfo(GlobalData.LOG_TAG_VIEW, "onResume()");
		super.onResume(); 
	}

	@Override
	protected void onStop() {
		DebugHelper.LogInfo(GlobalData.LOG_TAG_VIEW, "onStop()");
		super.onStop();
	}
	@Override
	public void onDestroy() { 
		DebugHelper.LogInfo(GlobalData.LOG_TAG_VIEW, "onDestroy()");
		super.onDestroy(); 
	}
}

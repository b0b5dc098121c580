/*
 * Builds, in code, a form for one game: a title, a points field, a doubles field and, for each
 * player, a name and a three-button group for win, lose and skip, all in one vertical layout
 * inside a scroll view. onCreate reads the mode and game index from the intent extras.
 * createSegmentData seeds _playerSegments from the edited game or from the last stored game, and
 * createControls turns those values into checked buttons. On the save menu item, checkData
 * validates the groups and numbers, then saveData reads the groups back by layout position, fills
 * a Game and hands it to _data to add or update and persist.
 */
package com.renvanix.doko;

import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renvanix.util.IntHolder;
import com.renvanix.util.Util;

/**
 * Screen for entering a new game or editing one; EDIT_GAME_REQUEST edits the game at the index in
 * EXTRA_INTEGER, and any other request creates a game.
 */
public class GameActivity extends CommonActivityData {

	// makes toggle buttons in a radio group behave like radio buttons
	static final RadioGroup.OnCheckedChangeListener radioGroupOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
	    @Override
	    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
	    	// Button ids are the segment values set by CreateButton, so matching the id leaves the
	    	// chosen toggle on and turns the other two in this group off.
	    	for (int j = 0; j < radioGroup.getChildCount(); ++j) {
	    		CompoundButton view = (CompoundButton)radioGroup.getChildAt(j);
	    		int viewId = view.getId();
	    		view.setChecked(viewId==checkedId);
	    	}
	    }
	};

	/**
	 * Mode from the intent; EDIT_GAME_REQUEST makes both loading and saving work on the existing
	 * game.
	 */
	private int _request;
	/**
	 * 0-based index into _data.games, used only when editing; a missing extra reads as 0.
	 */
	private int _indexGame;
	/**
	 * Points and doubles shown in the form, loaded from the game or 0, then replaced by the
	 * range-checked entries on save.
	 */
	private int _score;
	private int _doubles;

	private EditText _txtScore;
	private EditText _txtDoubles;
	
	/**
	 * Children per player in _layout are a spacer, a name and the radio group, so consecutive
	 * radio groups are three children apart.
	 */
	private final int LayoutOffsetRadioGroupDelta = 3;
	/**
	 * Child index of the first radio group in _layout, counted up by addFixedLineToLayout and then
	 * adjusted once in createControls.
	 */
	private int _layoutOffsetRadioGroup;
	private LinearLayout _layout = null;
	private Game _game = null;

	/**
	 * Segment value (win, lose or skip) per player position; only the first players.size() entries
	 * are used.
	 */
	public int[] _playerSegments = new int[GlobalData.MAX_PLAYERS];
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();

		_request = extras.getInt(GlobalData.REQUEST_CODE);
		_indexGame = extras.getInt(GlobalData.EXTRA_INTEGER);

		createControls();
	}

	/**
	 * Every entry starts as win; which branch runs below depends on _game, so createControls must
	 * set _game before calling this.
	 */
	private void createSegmentData() {
		for (int i = 0; i < _playerSegments.length; ++i) {
			_playerSegments[i] = GlobalData.SegmentValueWin;
		}
		if (_game == null) {
			_score = 0;
			_doubles = 0;
		}
		else {
			_score = _game._score;
			_doubles = _game._doubles;
		}
		for (int i = 0; i < _data.players.size(); ++i) {
			if (_game == null) {
				if (_data.games.size() > 0) {
					Game lastGame = _data.games.get(_data.games.size()-1);
					// For a new game, player i is preset from the last game by looking at the
					// previous player in cyclic order, e.g. with 5 players player 0 checks player
					// 4. If that player was skipped there, i skips when soloRepeats is off, or
					// when it is on and the last game had a nonzero _solo.
					int prevCyclicIndex = i - 1;
					if (prevCyclicIndex < 0) prevCyclicIndex = _data.players.size() - 1;
					if (lastGame.personSkipped(prevCyclicIndex)) {
						if (!_data.soloRepeats) {
							_playerSegments[i] = GlobalData.SegmentValueSkip;
						}
						else {
							if (lastGame._solo != 0) {
								// was solo, can't be solo in next game
								_playerSegments[i] = GlobalData.SegmentValueSkip;
							}
						}
					}
				}
			}
			else {
				// Editing restores each role from the game; a player who is neither loser nor
				// winner is shown as skip.
				if (_game.personIsLoser(i)) {
					_playerSegments[i] = GlobalData.SegmentValueLose;
				}
				else if (_game.personIsWinner(i)) {
					_playerSegments[i] = GlobalData.SegmentValueWin;
				}
				else {
					_playerSegments[i] = GlobalData.SegmentValueSkip;
				}
			}
		}
	}

	/**
	 * Each button's view id is the segment value it stands for, so the same ids appear in every
	 * group; getSegmentValueFromRadioGroup reads children by position rather than by id. Toggles
	 * get the shared click listener and one caption for on and off, so only their checked state
	 * changes.
	 */
	private CompoundButton CreateButton(int textid, int viewId) {
		CompoundButton button = null;
		if (_data.useRadioButtons) {
			RadioButton rb = new RadioButton(this);
			rb.setText(textid);
			button = rb;
		}
		else {
			ToggleButton tb = new ToggleButton(this);
			tb.setOnClickListener(toggleButtonOnClickListener);
			tb.setText(getString(textid));
			tb.setTextOn(getString(textid));
			tb.setTextOff(getString(textid));
			button = tb;
		}
		button.setId(viewId);
		return button;
	}

	/**
	 * Keeps the tapped toggle on and sends the click to the group so its listener unchecks the
	 * other toggles.
	 */
	private View.OnClickListener toggleButtonOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((CompoundButton)v).setChecked(true);
			int viewId = v.getId();
			RadioGroup radioGroup = (RadioGroup)v.getParent();
			radioGroup.check(viewId);
		}
	};

	/**
	 * Children are added as win, lose, skip at indices 0, 1, 2, the order
	 * getSegmentValueFromRadioGroup depends on; the preset in _playerSegments decides which starts
	 * checked.
	 */
	private RadioGroup createSegments(int personId) {
		RadioGroup rg = new RadioGroup(this);
		rg.setOrientation(LinearLayout.HORIZONTAL);
		if (!_data.useRadioButtons) {
			// The listener is only set for toggles; with radio buttons the RadioGroup itself keeps
			// one button checked.
			rg.setOnCheckedChangeListener(radioGroupOnCheckedChangeListener);
		}
		CompoundButton rbWin = CreateButton(R.string.text_game_win, GlobalData.SegmentValueWin);
		rg.addView(rbWin);
		CompoundButton rbLose = CreateButton(R.string.text_game_lose, GlobalData.SegmentValueLose);
		rg.addView(rbLose);
		CompoundButton rbSkip = CreateButton(R.string.text_game_skip, GlobalData.SegmentValueSkip);
		rg.addView(rbSkip);
		if (_playerSegments[personId] == GlobalData.SegmentValueWin) {
			rbWin.setChecked(true);
		}
		else if (_playerSegments[personId] == GlobalData.SegmentValueLose) {
			rbLose.setChecked(true);
		}
		else if (_playerSegments[personId] == GlobalData.SegmentValueSkip) {
			rbSkip.setChecked(true);
		}
		return rg;
	}

	private View createVerticalSpace(int height) {
		View control = new View(this);
		control.setMinimumHeight(height);
		return control;
	}

	/**
	 * Each view above the player rows goes through here so that _layoutOffsetRadioGroup equals the
	 * number of those views.
	 */
	private void addFixedLineToLayout(View view) {
		_layout.addView(view);
		_layoutOffsetRadioGroup += 1;
	}

	private void createControls() {
		if (_request == GlobalData.EDIT_GAME_REQUEST) {
			_game = _data.games.get(_indexGame);
		}
		else {
			_game  = null;
		}
		createSegmentData();

		_layout = new LinearLayout(this);
		_layout.setOrientation(LinearLayout.VERTICAL);
		_layout.setPadding( 0, 20, 0, 0 );

		String text;
		if (_request == GlobalData.EDIT_GAME_REQUEST) {
			String fmt = getString(R.string.text_game_edit);
			// Games are shown 1-based: editing index 2 shows 3, and a new game after 5 stored ones
			// shows 6.
			text = String.format(fmt, _indexGame+1);
		}
		else {
			String fmt = getString(R.string.text_game_new);
			text = String.format(fmt, _data.games.size()+1);
		}
		TextView textView = createTextView();
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setText(text);
		addFixedLineToLayout(textView);

		View space = createVerticalSpace(20);
		addFixedLineToLayout(space);

		EditText editText;
		LinearLayout layout;

		textView = createTextView();
		textView.setText(R.string.text_game_points);
		textView.setWidth(150);
		editText = createEditText();
		_txtScore = editText;
		editText.setEms(8);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		// Asks for the soft keyboard to be visible when the screen opens.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		editText.setHint(R.string.text_game_points_hint);
		// A zero score leaves the field empty so the hint shows; otherwise the cursor is placed
		// after the digits.
		if (_score != 0) {
			text = Util.convertToString(_score);
			editText.setText(text);
			int position = editText.length();
			Selection.setSelection(editText.getText(), position);
		}
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(textView);
		layout.addView(editText);
		addFixedLineToLayout(layout);

		textView = createTextView();
		textView.setText(R.string.text_game_bock);
		textView.setWidth(150);
		editText = createEditText();
		_txtDoubles = editText;
		editText.setEms(8);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		editText.setHint(R.string.text_game_bock_hint);
		// Only a positive doubles count is filled in; 0 leaves the hint.
		if (_doubles > 0) {
			text = Util.convertToString(_doubles);
			editText.setText(text);
		}
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(textView);
		layout.addView(editText);
		addFixedLineToLayout(layout);

		space = createVerticalSpace(20);
		addFixedLineToLayout(space);

		// each player adds a space and a name before its radio group
		_layoutOffsetRadioGroup += LayoutOffsetRadioGroupDelta - 1;

		// With five fixed views the offset was 5 before the adjustment and is 7 now: player 0 adds
		// its spacer at 5, name at 6 and group at 7, and player 1's group lands at 10.
		for (int i = 0; i < _data.players.size(); ++i) {
			space = createVerticalSpace(20);
			_layout.addView(space);
			Person player = _data.players.get(i);
			textView = createTextView();
			textView.setText(player.getName());
			_layout.addView(textView);

			RadioGroup radioGroup = createSegments(i);
			_layout.addView(radioGroup);
		}

		// Only _layout scrolls; the scroll view is wrapped in a vertical LinearLayout that becomes
		// the content view.
		ScrollView sv = new ScrollView(this);
		sv.addView(_layout);

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(sv);

		setContentView(linearLayout);
	}

	/**
	 * Returns whatever Util.tryParse left in the holder; the range checks are done by the callers.
	 */
	private int getScoreFromUi() {
		String text = _txtScore.getText().toString();
		IntHolder holder = new IntHolder();
		Util.tryParse(text, holder);
		return holder.intValue;
	}

	private int getDoublesFromUi() {
		String text = _txtDoubles.getText().toString();
		IntHolder holder = new IntHolder();
		Util.tryParse(text, holder);
		return holder.intValue;
	}

	/**
	 * Reads the group by child position (win, lose, skip) as built in createSegments, falling back
	 * to skip when none is checked.
	 */
	private int getSegmentValueFromRadioGroup(RadioGroup radioGroup) {
		int segmentValue;
		CompoundButton rbWin = (CompoundButton)radioGroup.getChildAt(0);
		CompoundButton rbLose = (CompoundButton)radioGroup.getChildAt(1);
		CompoundButton rbSkip = (CompoundButton)radioGroup.getChildAt(2);
		if (rbWin.isChecked()) {
			segmentValue = GlobalData.SegmentValueWin;
		}
		else if (rbLose.isChecked()) {
			segmentValue = GlobalData.SegmentValueLose;
		}
		else if (rbSkip.isChecked()) {
			segmentValue = GlobalData.SegmentValueSkip;
		}
		else {
			// this case shall never occur
			segmentValue = GlobalData.SegmentValueSkip;
		}
		return segmentValue;
	}

	private void saveData() {
		// When checkData fails it has already shown a dialog; nothing is saved and the screen
		// stays open.
		if (checkData()) {
			_score = getScoreFromUi();
			// reset to 0 if outside [0, MAX_SCORE]
			if (_score < 0 || _score > GlobalData.MAX_SCORE)  {
				_score = 0;
			}
			_doubles = getDoublesFromUi();
			// reset to 0 if outside [0, MAX_DOUBLES]
			if (_doubles < 0 || _doubles > GlobalData.MAX_DOUBLES)  {
				_doubles = 0;
			}
			int indexPlayerSegments = 0;
			// Steps through the radio groups from _layoutOffsetRadioGroup by three, so the n-th
			// group goes to _playerSegments[n] in player order.
			for (int i = _layoutOffsetRadioGroup; i < _layout.getChildCount(); i += LayoutOffsetRadioGroupDelta) {
				RadioGroup radioGroup = (RadioGroup)_layout.getChildAt(i);
				int segmentValue = getSegmentValueFromRadioGroup(radioGroup);
				_playerSegments[indexPlayerSegments] = segmentValue; 
				indexPlayerSegments += 1;
			}
			// A new game gets a fresh Game, while an edit reuses the loaded one, which is why the
			// old winners and losers are cleared before refilling.
			if (_request != GlobalData.EDIT_GAME_REQUEST) {
				_game = new Game();
			}
			_game.clearWinnerLoser();
			int countWinners = 0;
			int countLosers = 0;
			// Winners and losers are stored as player indices packed from slot 0, e.g. players 0
			// and 2 winning gives _intWinners[0]=0 and _intWinners[1]=2; skipped players go in
			// neither array.
			for (int i = 0; i < _data.players.size(); ++i) {
				if (_playerSegments[i] == GlobalData.SegmentValueWin) {
					_game._intWinners[countWinners] = i;
					countWinners++;
				}
				else if (_playerSegments[i] == GlobalData.SegmentValueLose) {
					_game._intLosers[countLosers] = i;
					countLosers++;
				}
			}
			// solo is 1 for a lone winner and -1 for a lone loser: 1 winner and 3 losers gives 1,
			// 3 and 1 gives -1, 2 and 2 gives 0; if both counts are 1 the winner case is taken.
			int solo = 0;
			if (countWinners == 1) {
				solo = 1;
			}
			else if (countLosers == 1) {
				solo = -1;
			}
			_game._score = _score;
			_game._doubles = _doubles;
			_game._solo = solo;
			if (_request == GlobalData.EDIT_GAME_REQUEST) {
				_data.updateGame(this, _game);
			}
			else {
				_data.addGame(this, _game);
			}

			// The data is persisted before the screen closes with RESULT_OK.
			_data.saveGameData(this);
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add(Menu.NONE, GlobalData.MENU_ITEM_SAVE, Menu.NONE, R.string.menu_item_save);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case GlobalData.MENU_ITEM_SAVE:
			saveData();
			break;
		default:
		}
		return true;
	}

	/**
	 * Validates in order player roles, points, then doubles; the success flag skips later checks
	 * after the first failure, so only one dialog appears.
	 */
	public boolean checkData() {
		boolean success = true;
		int countWin = 0, countLose = 0; 
		for (int i = _layoutOffsetRadioGroup; i < _layout.getChildCount(); i += LayoutOffsetRadioGroupDelta) {
			RadioGroup group = (RadioGroup)_layout.getChildAt(i);
			int segmentValue = getSegmentValueFromRadioGroup(group);
			if (segmentValue == GlobalData.SegmentValueWin) {
				countWin++;
			}
			else if (segmentValue == GlobalData.SegmentValueLose) {
				countLose++;
			}
		}

		// Unless allPlay is set, exactly four players must win or lose with at least one on each
		// side, e.g. with 6 players two must skip; with allPlay the counts are not checked.
		if (!_data.allPlay) {
			if ((countWin + countLose != 4) || countWin < 1 || countLose < 1) {
			success = false;
			showOkDialog(getString(R.string.text_game_check_winlose));
			}
		}
		if (success) {
			int score = getScoreFromUi();
			if (score < 0 || score > GlobalData.MAX_SCORE) {
				success = false;
				showOkDialog(R.string.text_game_check_score, 0, GlobalData.MAX_SCORE);
			}
		}
		if (success) {
			int doubles = getDoublesFromUi();
			if (doubles < 0 || doubles > GlobalData.MAX_DOUBLES) {
				success = false;
				showOkDialog(R.string.text_game_check_doubles, 0, GlobalData.MAX_DOUBLES);
			}
		}
		return success;
	}
}

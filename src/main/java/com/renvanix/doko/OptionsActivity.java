/*
 * Builds the settings screen in code and keeps it in step with the GlobalData singleton. onCreate
 * adds a version footer and installs the tree from createPreferenceHierarchy, which seeds each
 * widget from a GlobalData field and attaches a listener. Each handler copies the new state into
 * that field and calls saveGameData, so a setting is saved the moment it changes rather than when
 * the screen closes. Some entries open other activities through their intent, while the game
 * actions clear games, drop the last one after confirmation, mail an HTML table or make a new file
 * name.
 */
package com.renvanix.doko;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.renvanix.games.common.CommonActivity;
import com.renvanix.util.Util;

import java.io.File;

public class OptionsActivity extends PreferenceActivity
    {
    /**
     * Taken once per activity instance; every handler reads and writes this shared object, so
     * changes reach the rest of the app without passing results back.
     */
    private GlobalData _data = GlobalData.getGlobalData();
    /**
     * Widgets are kept as fields because handlers reach them after the tree is built: minus only
     * and plus only uncheck each other, the factor screen is enabled or disabled, and the font
     * lists and file entry get new summaries.
     */
    private CheckBoxPreference _checkBoxSoloRepeats;
    private CheckBoxPreference _checkBoxRadioButtons;
    private CheckBoxPreference _checkBoxDisplayEachGame;
    private CheckBoxPreference _checkBoxAllPlay;
    private CheckBoxPreference _checkBoxFactorOnOff;
    private CheckBoxPreference _checkBoxAppendDoubles;
    private CheckBoxPreference _checkBoxManualDoubles;
    private CheckBoxPreference _checkBoxMinusOnly;
    private CheckBoxPreference _checkBoxPlusOnly;
    private ListPreference _preferenceFontSizeTable;
    private ListPreference _preferenceFontSize;
    private PreferenceScreen _preferencesFileName;
    private PreferenceScreen _preferencesFactor;

    @Override
    protected void onCreate(Bundle savedInstanceState)
        {
        super.onCreate(savedInstanceState);
        
        // A plain TextView footer below the list, fixed at two lines in height and centered.
        TextView control = new TextView(this);
        control.setGravity(Gravity.CENTER_HORIZONTAL);
        control.setLines(2);
        // The same footer text is also added to the email body in gameSendEmail.
        control.setText(GlobalData.PROGRAM_LONG_VERSION);
        setListFooter(control);
                
        setPreferenceScreen(createPreferenceHierarchy());
        }

    /**
     * Builds five categories in order: info, calculation, various, factor and game. Each widget is
     * created, seeded from _data and given a listener before being added. Fields such as
     * _preferenceFontSizeTable and _preferencesFileName are assigned before their summary helpers
     * run, because those helpers write through the fields.
     */
    private PreferenceScreen createPreferenceHierarchy()
        {
        // Root
        //
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        // Info Category
        //
        PreferenceCategory category = new PreferenceCategory(this);
        category.setTitle(R.string.options_group_info);
        root.addPreference(category);
        
        // A screen that has only an intent opens AboutActivity when tapped; no listener is needed.
        PreferenceScreen option = getPreferenceManager().createPreferenceScreen(this);
        Intent intent = new Intent(this, AboutActivity.class);
        option.setIntent(intent);
        option.setTitle(R.string.options_about);
        category.addPreference(option);

        option = getPreferenceManager().createPreferenceScreen(this);
        option.setTitle(R.string.options_version);
        // Joins the build's version name and version code with a vertical bar; this entry has no
        // intent or listener.
        option.setSummary(BuildConfig.VERSION_NAME + " | " + BuildConfig.VERSION_CODE);
       category.addPreference(option);

        // Calculation Category
        //
        category = new PreferenceCategory(this);
        category.setTitle(R.string.options_group_calculation);
        root.addPreference(category);

        // Check box for solo repeated
        //
        _checkBoxSoloRepeats = new CheckBoxPreference(this);
        _checkBoxSoloRepeats.setTitle(R.string.options_repeat_solo);
        _checkBoxSoloRepeats.setSummary(R.string.options_repeat_solo_info);
        // Seeded from _data so the box shows the stored setting; these preferences have no key, so
        // Android does not persist them itself and saving is left to the handler.
        _checkBoxSoloRepeats.setChecked(_data.soloRepeats);
        // CheckBoxPreference toggles itself before the click listener runs, so the handler reads
        // the new checked state; returning true marks the click as handled.
        _checkBoxSoloRepeats.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
            @Override
            public boolean onPreferenceClick(Preference preference)
                {
                soloRepeatsClicked(_checkBoxSoloRepeats);
                return true;
                }
            });
        category.addPreference(_checkBoxSoloRepeats);

        // Check box for minus only
        //
        _checkBoxMinusOnly = new CheckBoxPreference(this);
        _checkBoxMinusOnly.setTitle(R.string.options_minus_only);
        _checkBoxMinusOnly.setSummary(R.string.options_minus_only_info);
        // Seeded separately from plus only; the two handlers keep at most one of them set after a
        // click.
        _checkBoxMinusOnly.setChecked(_data.minusOnly);
        _checkBoxMinusOnly.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
            @Override
            public boolean onPreferenceClick(Preference preference)
                {
                minusOnlyClicked(_checkBoxMinusOnly);
                return true;
                }
            });
        category.addPreference(_checkBoxMinusOnly);

        // Check box for plus only
        //
        _checkBoxPlusOnly = new CheckBoxPreference(this);
        _checkBoxPlusOnly.setTitle(R.string.options_plus_only);
        _checkBoxPlusOnly.setSummary(R.string.options_plus_only_info);
        _checkBoxPlusOnly.setChecked(_data.plusOnly);
        _checkBoxPlusOnly.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
            @Override
            public boolean onPreferenceClick(Preference preference)
                {
                plusOnlyClicked(_checkBoxPlusOnly);
                return true;
                }
            });
        category.addPreference(_checkBoxPlusOnly);

        // Check box for display each game
        //
        _checkBoxDisplayEachGame = new CheckBoxPreference(this);
        _checkBoxDisplayEachGame.setTitle(R.string.options_display_each_game);
        _checkBoxDisplayEachGame.setSummary(R.string.options_display_each_game_info);
        _checkBoxDisplayEachGame.setChecked(_data.displayEachGame);
        _checkBoxDisplayEachGame.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
            @Override
            public boolean onPreferenceClick(Preference preference)
                {
                displayEachGameClicked(_checkBoxDisplayEachGame);
                return true;
                }
            });
        category.addPreference(_checkBoxDisplayEachGame);

        // Check box for all play
        //
        _checkBoxAllPlay = new CheckBoxPreference(this);
        _checkBoxAllPlay.setTitle(R.string.options_all_play);
        _checkBoxAllPlay.setSummary(R.string.options_all_play_info);
        // Each remaining box follows the same pattern: seed from its _data field, then copy back
        // and save on click.
        _checkBoxAllPlay.setChecked(_data.allPlay);
        _checkBoxAllPlay.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
            @Override
            public boolean onPreferenceClick(Preference preference)
                {
                allPlayClicked(_checkBoxAllPlay);
                return true;
                }
            });
        category.addPreference(_checkBoxAllPlay);

        // Check box for doubles at end of each line
        //
        _checkBoxAppendDoubles = new CheckBoxPreference(this);
        _checkBoxAppendDoubles.setTitle(R.string.options_append_doubles);
        _checkBoxAppendDoubles.setSummary(R.string.options_append_doubles_info);
        _checkBoxAppendDoubles.setChecked(_data.appendDoubles);
        _checkBoxAppendDoubles.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
            @Override
            public boolean onPreferenceClick(Preference preference)
                {
                appendDoublesClicked(_checkBoxAppendDoubles);
                return true;
                }
            });
        category.addPreference(_checkBoxAppendDoubles);
 
        // Check box for manual entry of double count
        //
        _checkBoxManualDoubles = new CheckBoxPreference(this);
        _checkBoxManualDoubles.setTitle(R.string.options_manual_doubles);
        _checkBoxManualDoubles.setSummary(R.string.options_manual_doubles_info);
        _checkBoxManualDoubles.setChecked(_data.manualDoubles);
        _checkBoxManualDoubles.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
            @Override
            public boolean onPreferenceClick(Preference preference)
                {
                manualDoublesClicked(_checkBoxManualDoubles);
                return true;
                }
            });
        category.addPreference(_checkBoxManualDoubles);
 
        // Various Settings Category
        //
        category = new PreferenceCategory(this);
        category.setTitle(R.string.options_group_various);
        root.addPreference(category);

        // Players
        //
        option = getPreferenceManager().createPreferenceScreen(this);
        // Player editing lives in PlayersActivity; this screen only launches it.
        intent = new Intent(this, PlayersActivity.class); 
        option.setIntent(intent);
        option.setTitle(R.string.options_players);
        option.setSummary(R.string.options_players_info);
        category.addPreference(option);
        
        // Check box for switching with radio buttons or check boxes
        //
        _checkBoxRadioButtons = new CheckBoxPreference(this);
        _checkBoxRadioButtons.setTitle(R.string.options_radio_toggle);
        _checkBoxRadioButtons.setSummary(R.string.options_radio_toggle_info);
        _checkBoxRadioButtons.setChecked(_data.useRadioButtons);
        _checkBoxRadioButtons.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
            @Override
            public boolean onPreferenceClick(Preference preference)
                {
                radioToggleClicked(_checkBoxRadioButtons);
                return true;
                }
            });
        category.addPreference(_checkBoxRadioButtons);

        // Font Size Table
        //
        ListPreference list = new ListPreference(this);
        // Assigned before setFontSizeTableSummary runs, since that helper writes through this
        // field and would fail on null.
        _preferenceFontSizeTable = list;
        // Entry values are the stored sizes as strings and entries are their labels; both arrays
        // are reused for the font size list below, so both lists offer the same choices.
        String prefNames[] = getResources().getStringArray(R.array.font_size_entry_values);
        String names[] = getResources().getStringArray(R.array.font_size_entries);
        // The stored int is turned into a string so it can match an entry value and show as
        // selected in the dialog.
        list.setValue(String.valueOf(_data.fontSizeTable));
        list.setEntryValues(prefNames);
        list.setEntries(names);
        list.setTitle(R.string.options_font_table);
        list.setDialogTitle(R.string.options_font_list_title);
        setFontSizeTableSummary();
        // A change listener receives the chosen entry value as newValue; returning true lets the
        // list accept the choice.
        list.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                fontSizeTableChanged(newValue);
                return true;
                }
            });
        category.addPreference(list);
        
        // Font Size
        //
        list = new ListPreference(this);
        // Same setup as the table list but bound to fontSize, with its own summary helper and
        // handler.
        _preferenceFontSize = list;
        list.setValue(String.valueOf(_data.fontSize));
        list.setEntryValues(prefNames);
        list.setEntries(names);
        list.setTitle(R.string.options_font);
        list.setDialogTitle(R.string.options_font_list_title);
        setFontSizeSummary();
        list.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                fontSizeChanged(newValue);
                return true;
                }
            });
        category.addPreference(list);
       
        // Factor Settings Category
        //
        category = new PreferenceCategory(this);
        category.setTitle(R.string.options_group_factor);
        root.addPreference(category);

        // Check box for factor on / off
        //
        _checkBoxFactorOnOff = new CheckBoxPreference(this);
        _checkBoxFactorOnOff.setTitle(R.string.options_factor_onoff);
        _checkBoxFactorOnOff.setSummary(R.string.options_factor_onoff_info);
        // Seeds the switch that also controls whether the factor screen below can be opened.
        _checkBoxFactorOnOff.setChecked(_data.factorOnOff);
        _checkBoxFactorOnOff.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
            @Override
            public boolean onPreferenceClick(Preference preference)
                {
                factorOnOffClicked();
                return true;
                }
            });
        category.addPreference(_checkBoxFactorOnOff);

        // Factor
        //
        option = getPreferenceManager().createPreferenceScreen(this);
        _preferencesFactor = option;
        // Starts enabled only when factor is on; factorOnOffClicked keeps this in step later.
        option.setEnabled(_data.factorOnOff);
        intent = new Intent(this, FactorActivity.class); 
        option.setIntent(intent);
        option.setTitle(R.string.options_factor);
        String str = getString(R.string.options_factor_info);
        // Appends value, digits and currency in parentheses, with a dot before the digits. The
        // summary is built once here, so it shows the values as they were when this screen was
        // created.
        str += " (" + Util.convertToString(_data.factorValue) + ",." + Util.convertToString(_data.factorDigits) + "," +  _data.factorCurrency + ")";
        option.setSummary(str);
        category.addPreference(option);

        // Game Category
        //
        category = new PreferenceCategory(this);
        category.setTitle(R.string.options_group_game);
        root.addPreference(category);
        
        // Email game
        //
        option = getPreferenceManager().createPreferenceScreen(this);
        option.setTitle(R.string.options_game_email);
        option.setSummary(R.string.options_game_email_info);
        // Action entries carry no intent; the click listener does the work instead.
        option.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
			@Override
			public boolean onPreferenceClick(Preference preference)
				{
                gameSendEmail();
                return true;
				}
        });
        category.addPreference(option);
        
        // New game
        //
        option = getPreferenceManager().createPreferenceScreen(this);
        option.setTitle(R.string.options_game_new);
        option.setSummary(R.string.options_game_new_info);
        option.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
			@Override
			public boolean onPreferenceClick(Preference preference)
				{
                gameNewClicked();
                return true;
				}
        });
        category.addPreference(option);
        
        // Load Game
        //
        option = getPreferenceManager().createPreferenceScreen(this);
        // Load and delete open their own activities; this screen reads no result back from them.
        intent = new Intent(this, LoadFileActivity.class); 
        option.setIntent(intent);
        option.setTitle(R.string.options_file_load);
        option.setSummary(R.string.options_file_load_info);
 		category.addPreference(option);        

        // Delete Files
        //
        option = getPreferenceManager().createPreferenceScreen(this);
        intent = new Intent(this, DeleteFilesActivity.class); 
        option.setIntent(intent);
        option.setTitle(R.string.options_file_delete);
        option.setSummary(R.string.options_file_delete_info);
 		category.addPreference(option);        

        // Delete last line
        //
        option = getPreferenceManager().createPreferenceScreen(this);
        option.setTitle(R.string.options_delete_last_line);
        option.setSummary(R.string.options_delete_last_line_info);
        // Goes through a confirmation dialog before the last game line is removed.
        option.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
			@Override
			public boolean onPreferenceClick(Preference preference)
				{
				deleteLastLineClicked();
                return true;
				}
        });
        category.addPreference(option);

        // New file
        //
        option = getPreferenceManager().createPreferenceScreen(this);
        _preferencesFileName = option;
        option.setTitle(R.string.options_new_file);
        // Must follow the assignment of _preferencesFileName, since SetFileName writes the summary
        // through that field.
        SetFileName();
        option.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
			@Override
			public boolean onPreferenceClick(Preference preference)
				{
                newFileClicked();
                return true;
				}
        });
        category.addPreference(option);        

        return root;
        }

    /**
     * Puts the current file name from _data in parentheses after the info text; called at build
     * time and again after newFileClicked makes a new name.
     */
    private void SetFileName()
    	{
        String str = getString(R.string.options_new_file_info);
        str += " (" + _data.getFileName() + ")";
        _preferencesFileName.setSummary(str);
    	}
        
    private void soloRepeatsClicked(CheckBoxPreference checkBox)
        {
        // Copies the toggled state and saves at once; no other widget depends on it.
        _data.soloRepeats = checkBox.isChecked();
        _data.saveGameData(this);
        }
    
    private void minusOnlyClicked(CheckBoxPreference checkBox)
        {
        _data.minusOnly = checkBox.isChecked();
        // Turning minus only on clears plus only in both the data and the widget, so the two are
        // never set together; turning it off leaves plus only as it was.
        if (_data.minusOnly)
        	{
        	_data.plusOnly = false;
            _checkBoxPlusOnly.setChecked(false);
        	}
        _data.saveGameData(this);
        }
    
    private void plusOnlyClicked(CheckBoxPreference checkBox)
        {
        _data.plusOnly = checkBox.isChecked();
        // Mirror of minusOnlyClicked: setting plus only clears minus only in data and widget.
        if (_data.plusOnly)
        	{
        	_data.minusOnly = false;
            _checkBoxMinusOnly.setChecked(false);
        	}
        _data.saveGameData(this);
        }

    private void displayEachGameClicked(CheckBoxPreference checkBox)
        {
        _data.displayEachGame = checkBox.isChecked();
        _data.saveGameData(this);
        }
    
    private void allPlayClicked(CheckBoxPreference checkBox)
        {
        _data.allPlay = checkBox.isChecked();
        _data.saveGameData(this);
        }
    
    private void appendDoublesClicked(CheckBoxPreference checkBox)
        {
        _data.appendDoubles = checkBox.isChecked();
        // Saved first, then calcX runs on the new setting; only this handler and
        // manualDoublesClicked trigger it.
        _data.saveGameData(this);
        _data.calcX();
        }
    
    private void manualDoublesClicked(CheckBoxPreference checkBox)
        {
        _data.manualDoubles = checkBox.isChecked();
        _data.saveGameData(this);
        _data.calcX();
        }
    
    private void radioToggleClicked(CheckBoxPreference checkBox)
        {
        _data.useRadioButtons = checkBox.isChecked();
        _data.saveGameData(this);
        }
    
    /**
     * Writes the game table to an HTML file and offers it to any app that handles ACTION_SEND; a
     * null or empty name means no file was written, and a toast reports it.
     */
    private void gameSendEmail()
    	{
    	String fileName = _data.writeHtmlTableToFile(this);

    	// Only if there is a file to mail..
    	//
		if ( fileName != null && fileName.length() > 0)
			{
			// Call email
			//
	    	final Intent emailIntent = new Intent(Intent.ACTION_SEND);
	    	emailIntent.setType("text/plain");
	    	String s = getResources().getString(R.string.text_email_subject);
	    	emailIntent.putExtra(Intent.EXTRA_SUBJECT, s);
	    	// The body joins the message text, a blank line and the long program version.
	    	s = getResources().getString(R.string.text_email_message) + "\n\n"
	    		+ getResources().getString(R.string.text_html_2)
	    		+ " " + GlobalData.PROGRAM_LONG_VERSION;
	    	emailIntent.putExtra(Intent.EXTRA_TEXT, s);
	        File inFile = new File(fileName);
	        Uri uri = Uri.fromFile(inFile);
	        // The HTML file is attached as EXTRA_STREAM through a file URI, while the declared
	        // type stays plain text.
	        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
	    	// startActivity throws ActivityNotFoundException when no app can take the intent; a
	    	// toast reports this instead of letting the activity crash.
	    	try
	    		{
		    	startActivity(emailIntent);
	    		}
	    	catch (ActivityNotFoundException ex)
	    		{
	    		Toast.makeText(this, R.string.text_email_err_no_clients, Toast.LENGTH_SHORT).show();
	    		}
	        
	        // Delete file
	        //
			Util.deleteFile(fileName);
			}
		
		else
			{
			Toast.makeText(this, R.string.text_email_err_no_file, Toast.LENGTH_SHORT).show();
			}
    	
    	}
    
    /**
     * Empties the game list and saves without asking; only the OK action from gameNewClicked calls
     * it.
     */
    private void gameNew()
        {
        _data.games.clear();
        _data.saveGameData(this);
        }
    
    private void gameNewClicked()
        {
    	Runnable okFunction = new Runnable()
        	{
			@Override
			public void run()
				{
	            gameNew();
				}
        	};
        // The Runnable runs gameNew when OK is pressed; null is passed for cancel, so cancelling
        // changes nothing.
        CommonActivity.showOkCancelDialog(this, getString(R.string.text_msg_del_games), okFunction, null);
        }
    
    private void deleteLastLine()
        {
        // The guard avoids remove(-1) on an empty list, which would throw; nothing is saved in
        // that case.
        if (_data.games.size() > 0)
        	{
        	_data.games.remove(_data.games.size() - 1);
	        _data.saveGameData(this);
        	}
        }
    
    private void factorOnOffClicked()
        {
        // Reads the field rather than a parameter; the box has already toggled when this runs.
        _data.factorOnOff = _checkBoxFactorOnOff.isChecked();
        _data.saveGameData(this);
    	// Enabling follows the saved value, so the factor screen can only be opened while factor
    	// is on.
    	_preferencesFactor.setEnabled(_data.factorOnOff);
        }

    private void deleteLastLineClicked()
        {
    	Runnable okFunction = new Runnable()
        	{
			@Override
			public void run()
				{
	            deleteLastLine();
				}
        	};
        // Same confirm pattern as gameNewClicked; deleteLastLine runs only on OK.
        CommonActivity.showOkCancelDialog(this, getString(R.string.text_msg_del_last_line), okFunction, null);
        }
    
    private void newFileClicked()
    	{
    	// A new name must exist before SetFileName, which reads it back through getFileName for
    	// the summary.
    	_data.CreateFileName();
    	SetFileName();
    	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
        }
    
    private void setFontSizeTableSummary()
        {
        // Combines the info text with the stored table font size, separated by a space.
        String str = getString(R.string.options_font_table_info) + " " + Util.convertToString(_data.fontSizeTable);
        _preferenceFontSizeTable.setSummary(str);
        }

    private void setFontSizeSummary()
        {
        String str = getString(R.string.options_font_info) + " " + Util.convertToString(_data.fontSize);
        _preferenceFontSize.setSummary(str);
        }
   
    private void fontSizeTableChanged(Object newValue)
	    {
	    // newValue is one of the entry value strings, so the cast holds; the int is stored, the
	    // summary is refreshed from it, then everything is saved.
	    String strValue = (String)newValue; 
	    _data.fontSizeTable = Util.convertToInt(strValue);
	    setFontSizeTableSummary();
	    _data.saveGameData(this);
	    }

    private void fontSizeChanged(Object newValue)
	    {
	    String strValue = (String)newValue; 
	    // Same steps as fontSizeTableChanged, applied to the general font size.
	    _data.fontSize = Util.convertToInt(strValue);
	    setFontSizeSummary();
	    _data.saveGameData(this);
	    }
}

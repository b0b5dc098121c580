/*
 * Edits three shared settings: a conversion factor, a currency unit and the number of digits. The
 * controls are built in code as a three-row table inside a scroll view, and each field starts with
 * the current value from GlobalData. Choosing Save converts the text back, writes it into
 * GlobalData, saves the game data and closes the screen. Nothing is stored unless Save is chosen.
 */
package com.renvanix.doko;

import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.renvanix.util.Util;

public class FactorActivity extends CommonActivityData
{
  private EditText _txtValue;
  private EditText _txtUnit;
  private EditText _txtDigits;
  /**
   * Built in createControls; it holds one row each for the value, the currency unit and the
   * digits.
   */
  private TableLayout _tableLayout = null; 

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    createControls();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuItem actionItem = menu.add(Menu.NONE, GlobalData.MENU_ITEM_SAVE, Menu.NONE, R.string.menu_item_save);
    actionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch(item.getItemId()) 
    {
      case GlobalData.MENU_ITEM_SAVE:
        saveData();
        break;
    }
    return true;
  }

  /**
   * The fields are read in the same order they are shown: value, unit, digits. Each text is
   * converted with a Util helper before being stored in GlobalData.
   */
  private void saveData()
  {
    String text = _txtValue.getText().toString();
    double value = Util.convertToDouble(text);
    _data.factorValue = value;
    text = _txtUnit.getText().toString();
    // The unit text is cut with Util.subString from 0 to 3, matching the three-character unit the
    // screen asks for.
    text = Util.subString(text, 0, 3);
    _data.factorCurrency = text;    
    text = _txtDigits.getText().toString();
    int intValue = Util.convertToInt(text);
    _data.factorDigits = intValue;    
    // The new values are written to storage before finish closes the screen, so they are already
    // saved when the previous screen resumes.
    _data.saveGameData(this);
    finish();
  }

  /**
   * Unlike the inherited createTextView, this one sets a label from a string resource and does not
   * apply the shared font size.
   */
  private TextView createTextView(int textId)
  {
    TextView textView = new TextView(this);
    textView.setText(textId); 
    return textView;
  }

  private void createControls()
  {
    _tableLayout = new TableLayout(this);

    // 1st Line: [Factor to Own Currency] [Text Edit (only digits)]
    TableRow row = new TableRow(this);
    row.addView(createTextView(R.string.text_factor_value));    
    _txtValue = new EditText(this);
    // The decimal and signed flags let the keyboard offer a decimal point and a minus sign.
    _txtValue.setInputType(InputType.TYPE_CLASS_NUMBER | 
                           InputType.TYPE_NUMBER_FLAG_DECIMAL |
                           InputType.TYPE_NUMBER_FLAG_SIGNED);
    // Asks for the soft keyboard to be shown when the screen opens.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    _txtValue.setHint(R.string.text_factor_value_hint);
    // Starts the field with the current factor, converted to text with Util.convertToString.
    _txtValue.setText(Util.convertToString(_data.factorValue));
    row.addView(_txtValue);
    _tableLayout.addView(row);

    // 2nd Line: [Currency Unit] [Text Edit (3 chars)]
    row = new TableRow(this);
    row.addView(createTextView(R.string.text_factor_currency));    
    // This row is added to the table before its edit field is appended; the field still appears
    // because the row object is the same.
    _tableLayout.addView(row);
    _txtUnit = new EditText(this);
    _txtUnit.setInputType(InputType.TYPE_CLASS_TEXT);
    _txtUnit.setHint(R.string.text_factor_currency_hint);
    String text = _data.factorCurrency;
    _txtUnit.setText(text);
    row.addView(_txtUnit);
    
    // 3rd Line: [Digits after Point] [Text Edit]
    row = new TableRow(this);
    row.addView(createTextView(R.string.text_factor_digits));    
    _txtDigits = new EditText(this);
    _txtDigits.setInputType(InputType.TYPE_CLASS_NUMBER |
                            InputType.TYPE_NUMBER_FLAG_SIGNED);
    _txtDigits.setHint(R.string.text_factor_digits_hint);
    // The stored digit count is turned back into text so that it can be edited.
    text = Util.convertToString(_data.factorDigits);
    _txtDigits.setText(text);
    row.addView(_txtDigits);
    
    _tableLayout.addView(row);
    
    // The table sits in a ScrollView inside a vertical LinearLayout, so all three rows can still
    // be reached when the keyboard covers part of the screen.
    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    ScrollView sv = new ScrollView(this);
    sv.addView(_tableLayout);
    layout.addView(sv);
    setContentView(layout);
  }
}

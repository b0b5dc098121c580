/*
 * Base activity that fetches the shared GlobalData once when it is constructed. Subclasses get
 * ok-dialog helpers that fill a string resource with one or two ints, and factories for text views
 * and edit fields sized by the shared font size.
 */
package com.renvanix.doko;

import android.widget.EditText;
import android.widget.TextView;

import com.renvanix.games.common.CommonActivity;

// Basisklasse mit gemeinsamen Methoden und Properties
public class CommonActivityData extends CommonActivity
{
  /**
   * The shared data object that subclasses read and write, set in the constructor.
   */
  protected GlobalData _data;

  public CommonActivityData()
  {
    super();
    _data = GlobalData.getGlobalData();
  }

  protected void showOkDialog(String message)
  {
    CommonActivity.showOkDialog(this, message);
  }

  protected void showOkDialog(int idsResource, int intParm)
  {
    // The resource must hold matching format specifiers; a resource "%d of %d" with 3 and 5 gives
    // "3 of 5".
    String format = getString(idsResource);   
    String message = String.format(format, intParm);
    showOkDialog(message);
  }
  
  protected void showOkDialog(int idsResource, int intParm1, int intParm2)
  {
    String format = getString(idsResource);   
    String message = String.format(format, intParm1, intParm2);
    showOkDialog(message);
  }
  
  /**
   * Each call makes a new control that is not yet attached; the caller must add it to a layout.
   */
  protected TextView createTextView()
  {
    TextView control = new TextView(this);
    // Font size from GlobalData
    control.setTextSize(_data.fontSize);
    return control;
  }

  protected EditText createEditText()
  {
    EditText control = new EditText(this);
    // Font size from GlobalData
    control.setTextSize(_data.fontSize);
    return control;
  }
}

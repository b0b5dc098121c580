/*
 * List-based counterpart of CommonActivityData. It fetches the shared GlobalData in its
 * constructor and offers the same ok-dialog helpers, which fill a string resource with one or two
 * int values through String.format before showing it.
 */
package com.renvanix.doko;

import android.content.res.Resources;

import com.renvanix.games.common.CommonActivity;
import com.renvanix.games.common.CommonListActivity;

public class CommonListActivityData extends CommonListActivity
{
  protected GlobalData _data;

  public CommonListActivityData()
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
    Resources resources = getResources();    
    // The resource text is used as a format, so its specifiers must match the int arguments
    // passed.
    String format = resources.getString(idsResource);   
    String message = String.format(format, intParm);
    showOkDialog(message);
  }
  
  protected void showOkDialog(int idsResource, int intParm1, int intParm2)
  {
    Resources resources = getResources();    
    String format = resources.getString(idsResource);   
    String message = String.format(format, intParm1, intParm2);
    showOkDialog(message);
  }
}

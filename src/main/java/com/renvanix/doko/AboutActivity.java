/*
 * Shows the help page for the device language in a WebView inside a ScrollView. It probes the
 * assets for "Usage-<language>.html" (for example "Usage-de.html" when the language is "de") and
 * loads "Usage-en.html" if that file cannot be opened.
 */
package com.renvanix.doko;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.renvanix.games.common.CommonActivity;

import java.io.IOException;
import java.util.Locale;

public class AboutActivity extends CommonActivity
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    populateData();
  }

  private void populateData()
  {
    WebView webView = new WebView(this);
    // Only the language code is used, so every region of one language shares a page.
    String language = Locale.getDefault().getLanguage();
    // The URL and the asset path name the same file, but the asset path has no scheme because
    // AssetManager.open expects a path relative to the assets folder.
    String fileName = "file:///android_asset/Usage-" + language + ".html"; 
    String pathInAssets = "Usage-" + language + ".html";
    AssetManager assets = this.getResources().getAssets(); 
    try {      
      // Fall back to English if no help page exists for the current language
      assets.open(pathInAssets).close(); 
    } catch (IOException e) {
      fileName = "file:///android_asset/Usage-en.html";
    }
    webView.loadUrl(fileName);
    ScrollView sv = new ScrollView(this);
    sv.addView(webView);
    setContentView(sv);
  }
}

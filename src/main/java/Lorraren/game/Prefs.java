/*
 * Shows the settings screen built from the settings XML and sets its fullscreen flag from the
 * stored "fullscreen" preference, which defaults to on. While the screen is open, it listens for
 * preference changes and shows a toast when the brightness value changes. When the screen is left,
 * it returns to IgraActivity.
 */
package Lorraren.game;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.Toast;

public final class Prefs extends PreferenceActivity implements OnSharedPreferenceChangeListener {
private final static String	  PREFERENCE_KEY = "brightness";
  @Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	addPreferencesFromResource(R.xml.settings);
	// This registration is paired with the unregister call in onDestroy.
	getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("fullscreen", true)){
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else{getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
}
@Override
public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
    if (key.equals(PREFERENCE_KEY)) {
        // 90 is used only when no brightness value has been stored yet.
        int value = sp.getInt(PREFERENCE_KEY, 90);
        // The value fills the format argument of the summary string resource.
        Toast.makeText(this, getString(R.string.summary,value), Toast.LENGTH_LONG).show();
    }

}

@Override
protected void onDestroy() {
    // Unregister before leaving so this destroyed activity gets no further change callbacks. Every
    // exit from settings, though not a recreation for a configuration change, then starts
    // IgraActivity again.
    getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    if (getChangingConfigurations() == 0) {
   	Intent myintent = new Intent();
	myintent.setClass(this, IgraActivity.class);
	startActivity(myintent); 
	
	this.finish();
    }
super.onDestroy();
}

}

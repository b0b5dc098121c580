package com.renvanix.doko;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Starts the app's screens as Android does and reads back what they show. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/** Each test starts with no data in memory, as after a fresh start of the app. */
	@Before
	public void resetData() throws Exception {
		Field field = GlobalData.class.getDeclaredField("globalData");
		field.setAccessible(true);
		field.set(null, null);
	}

	/** The main table after the app is started again: what was saved, read back. */
	List<String> relaunched() throws Exception {
		resetData();
		return table(launch(MainActivity.class));
	}

	static <T extends Activity> T launch(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Starts the screen that 'from' asked for last, with the intent it really sent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the finished child's result to the screen that started it. */
	static void back(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void menu(Activity activity, int itemId) {
		shadowOf(activity).clickMenuItem(itemId);
		idle();
	}

	static String dialogText() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				found.addAll(views(group.getChildAt(i), type));
			}
		}
		return found;
	}

	static <T extends View> List<T> views(Activity activity, Class<T> type) {
		return views(activity.findViewById(android.R.id.content), type);
	}

	/** Types the texts into the screen's edit fields, in their order on the screen. */
	static void type(Activity activity, String... texts) {
		List<? extends View> fields = views(activity, EditText.class);
		for (int i = 0; i < texts.length; i++) {
			((EditText) fields.get(i)).setText(texts[i]);
		}
	}

	/** The rows that a list screen shows. */
	static List<String> shown(ListActivity screen) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < screen.getListAdapter().getCount(); i++) {
			rows.add(((TextView) screen.getListAdapter().getView(i, null, screen.getListView())).getText().toString());
		}
		return rows;
	}

	/** Main screen, menu "options". */
	static OptionsActivity openOptions(MainActivity main) {
		menu(main, 11);
		return next(main, OptionsActivity.class);
	}

	/** The main table, header first, a row a line with cells split by "|"; "-" is a separator. */
	static List<String> table(Activity main) {
		List<String> rows = new ArrayList<String>();
		for (View view : views(main, TableRow.class)) {
			TableRow row = (TableRow) view;
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < row.getChildCount(); i++) {
				View cell = row.getChildAt(i);
				if (!(cell instanceof TextView)) {
					text.append("-");
					continue;
				}
				text.append(i > 0 ? "|" : "").append(((TextView) cell).getText());
			}
			rows.add(text.toString());
		}
		return rows;
	}

	static Preference preference(PreferenceActivity options, int titleId) {
		return find(options.getPreferenceScreen(), options.getString(titleId));
	}

	private static Preference find(PreferenceGroup group, String title) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference preference = group.getPreference(i);
			if (title.equals(String.valueOf(preference.getTitle()))) {
				return preference;
			}
			if (preference instanceof PreferenceGroup) {
				Preference inner = find((PreferenceGroup) preference, title);
				if (inner != null) {
					return inner;
				}
			}
		}
		return null;
	}

	/** Taps an entry of the options screen. */
	static void click(PreferenceActivity options, int titleId) {
		preference(options, titleId).performClick(options.getPreferenceScreen());
		idle();
	}

	/** Writes a saved file in the app's files, one value a line. */
	static void saveFile(String name, String... lines) throws Exception {
		FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(name, Activity.MODE_PRIVATE);
		out.write((String.join("\n", lines) + "\n").getBytes("UTF-8"));
		out.close();
	}

	/** A file of the app's files, as saved. */
	static byte[] read(String name) throws Exception {
		return Files.readAllBytes(RuntimeEnvironment.getApplication().getFileStreamPath(name).toPath());
	}
}

package com.renvanix.doko;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The README's start command, not a test: launches MainActivity in Robolectric and prints what
 * the main screen shows. -Ddoko.file=PATH starts it on a saved file, as the app's doko.txt.
 */
public class ShowMainScreen extends AppTestBase {

	@Test
	public void show() throws Exception {
		String file = System.getProperty("doko.file");
		if (file != null && !file.isEmpty()) {
			saveFile("doko.txt", String.join("\n", Files.readAllLines(Paths.get(file))));
		}
		MainActivity main = launch(MainActivity.class);
		System.out.println("== " + main.getTitle() + " ==");
		for (String row : table(main)) {
			System.out.println(row);
		}
	}
}

/*
 * Robolectric tests that start the loader activity, press its copy button and check how the copy
 * ends. One test expects every bundled asset under files_to_copy to be copied byte for byte into
 * the target folder, with the click player playing. The other puts a plain file at the target path
 * and expects an alert. A shared helper registers the raw sample, captures the created player and
 * polls the main looper. The After method clears the target path between tests.
 */
package com.landavik.tr808;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.Button;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class loaderTest {

	private final File target = new File("/sdcard/MPA/samples/Tr808");
	private MediaPlayer click;

	/** Presses the button of a freshly started loader and runs the main looper until the copy ends. */
	private loader pressAndWait(String until) throws Exception {
		// Registers media info for the raw sample URI so the shadow player can load that source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
				"android.resource://com.landavik.tr808/" + R.raw.sample2), new ShadowMediaPlayer.MediaInfo());
		// Keeps the last player created, which the first test expects to be playing.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> click = player);
		loader activity = Robolectric.buildActivity(loader.class).setup().get();
		Button button = activity.findViewById(R.id.btnnn);
		assertTrue(button.isShown());
		assertEquals("Copy samples", button.getText().toString());
		button.performClick();
		// The progress dialog is shown first; the alert, when there is one, after it.
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null
				&& ShadowDialog.getShownDialogs().size() < 2; i++) {
			// Each round sleeps, then runs the work posted to the main looper. The cap of 100
			// rounds at 100 ms bounds the wait to about ten seconds.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A toast's text wins; otherwise the latest alert's title is compared.
		assertEquals(until, ShadowToast.getLatestToast() != null ? ShadowToast.getTextOfLatestToast()
				: shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		return activity;
	}

	@Test
	public void pressCopiesEverySampleAndPlaysTheClick() throws Exception {
		loader activity = pressAndWait("Copying successful");
		String[] samples = activity.getAssets().list("files_to_copy");
		assertEquals(3, samples.length);
		for (String name : samples) {
			byte[] bundled = activity.getAssets().open("files_to_copy/" + name).readAllBytes();
			assertArrayEquals(bundled, Files.readAllBytes(new File(target, name).toPath()));
		}
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		// A progress of 100 with the dialog hidden means the copy reached its end.
		assertEquals(100, progress.getProgress());
		assertFalse(progress.isShowing());
		assertTrue(click.isPlaying());
	}

	@Test
	public void unwritableTargetEndsInTheAlert() throws Exception {
		target.getParentFile().mkdirs();
		// Must create a new file, which also proves the previous cleanup removed the target.
		assertTrue(target.createNewFile());
		pressAndWait("Files not copied");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Failed to copy the files", shadowOf(alert).getMessage().toString());
	}

	@After
	public void removeCopies() {
		File[] copies = target.listFiles();
		if (copies != null) Arrays.stream(copies).forEach(File::delete);
		// Deletes upward from the target, stopping before /sdcard. Here target is a file after the
		// alert test, since listFiles then returns null.
		for (File f = target; !f.getPath().equals("/sdcard"); f = f.getParentFile()) f.delete();
	}
}

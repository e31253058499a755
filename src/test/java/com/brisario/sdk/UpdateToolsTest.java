/*
 * Tests UpdateTools' version comparison, config-file edits, file and folder helpers, installer
 * intent and start-up extraction, plus DecompressZip on a hand-built archive. Most tests first
 * call TestSupport.startGame and then read or change files under FILES and the config at CONFIG,
 * both taken from TestSupport.
 */
package com.brisario.sdk;

import android.content.Intent;
import android.net.Uri;

import com.brisario.android.kosg.DecompressZip;
import com.sysavia.rxxy2144.DryGame;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.sysavia.rxxy2144.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateToolsTest {

	@Test
	public void isNeedUpdateComparesEachPartInTurn() {
		// Parts are compared left to right and the first part that differs decides. 1.9.9 against
		// 2.0.0 needs an update because 1 < 2, even though 9 > 0. Equal versions need none.
		assertTrue(UpdateTools.isNeedUpdate("1.9.9", "2.0.0"));
		assertTrue(UpdateTools.isNeedUpdate("1.1.9", "1.2.0"));
		assertTrue(UpdateTools.isNeedUpdate("1.1.1", "1.1.2"));
		assertFalse(UpdateTools.isNeedUpdate("1.1.1", "1.1.1"));
		assertFalse(UpdateTools.isNeedUpdate("2.0.0", "1.9.9"));
		assertFalse(UpdateTools.isNeedUpdate("1.2.0", "1.1.9"));
	}

	@Test
	public void checkVersionRaisesOnlyAnOlderConfig() throws Exception {
		startGame();
		assertEquals("1.0.1", UpdateTools.getPackageVersion());
		// The config on disk claims 2.0.0, newer than 1.0.1, so checkVersion keeps it and takes
		// its channel c2 into PlatformTools.Channel.
		write(CONFIG, "{\"version\":\"2.0.0\",\"channel\":\"c2\"}");
		UpdateTools.checkVersion("1.0.1");
		assertEquals("2.0.0", new JSONObject(UpdateTools.getFileContent(CONFIG)).getString("version"));
		assertEquals("c2", PlatformTools.Channel);
	}

	@Test
	public void updateConfigFileFieldChangesOnlyExistingFields() throws Exception {
		startGame();
		// Only fields already in the config are rewritten. missing is not added.
		UpdateTools.updateConfigFileField("channel", "c3");
		UpdateTools.updateConfigFileField("missing", "x");
		JSONObject config = new JSONObject(UpdateTools.getFileContent(UpdateTools.getUniqueUpdateConfigFilePath()));
		assertEquals("c3", config.getString("channel"));
		assertFalse(config.has("missing"));
	}

	@Test
	public void filesAndFoldersAreFoundOrMade() throws Exception {
		startGame();
		// A file that doesn't exist reads as an empty string rather than throwing.
		assertEquals("", UpdateTools.getFileContent(FILES + "/no_such_file"));
		write(FILES + "/keep.txt", "kept");
		write(FILES + "/a.apk", "apk");
		// checkExistApk removes a.apk from the folder and leaves keep.txt.
		UpdateTools.checkExistApk(FILES);
		assertTrue(new File(FILES, "keep.txt").exists());
		assertFalse(new File(FILES, "a.apk").exists());
		// The lib and assets getters leave their folders in place as directories. The assets path
		// ends in /assets/, and new APKs are stored directly under FILES.
		assertTrue(new File(UpdateTools.getMyLibFilePath()).isDirectory());
		assertTrue(UpdateTools.getMyAssetsPath().endsWith("/assets/"));
		assertTrue(new File(UpdateTools.getMyAssetsPath()).isDirectory());
		assertEquals(FILES + "/", UpdateTools.getNewApkFileStoragePath());
	}

	@Test
	public void installNewVersionApkOpensTheInstaller() throws Exception {
		DryGame game = startGame().get();
		// The started intent points at FILES/new.apk with the package-archive MIME type and is
		// launched from the game activity.
		UpdateTools.installNewVersionApk("new.apk");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Uri.fromFile(new File(FILES, "new.apk")), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
	}

	@Test
	public void aFailedExtractionTellsThePlayerAndStaysUndone() throws Exception {
		// A directory already sitting at FILES/Resource.zip blocks that file, so extraction at
		// start fails. The player gets the storage toast, and the config keeps extraAssetsDone
		// false.
		File blocked = new File(FILES, "Resource.zip");
		assertTrue(blocked.mkdirs());
		try {
			startGame();
			await(() -> "资源解压失败，请检查存储空间后重新启动游戏".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(new JSONObject(UpdateTools.getFileContent(CONFIG)).getBoolean("extraAssetsDone"));
		} finally {
			// Removed in finally so later tests don't start with the blocked path.
			blocked.delete();
		}
	}

	@Test
	public void decompressZipUnpacksFoldersAndFiles() throws Exception {
		// The archive holds an empty directory entry and a file whose parent folders have no
		// entries of their own, so unzip has to create a/b itself.
		File dir = java.nio.file.Files.createTempDirectory("zip").toFile();
		File zip = new File(dir, "r.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("empty/"));
			out.putNextEntry(new ZipEntry("a/b/c.txt"));
			out.write("abc".getBytes());
		}
		new DecompressZip(zip.getPath(), dir.getPath() + "/out").unzip();
		assertTrue(new File(dir, "out/empty").isDirectory());
		assertEquals("abc", UpdateTools.getFileContent(dir + "/out/a/b/c.txt"));
	}
}

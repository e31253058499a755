/*
 * Streams each entry of the archive at zipPath into destDir on a call to unzip. It creates folders
 * for directory entries and the parent folders of every file. A file already at an entry's path is
 * overwritten. On an I/O error it stops with the files written so far left in place.
 */
package com.brisario.android.kosg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip archive into a folder, folders included.
 */
public class DecompressZip {

	private final String zipPath;
	private final String destDir;

	public DecompressZip(String zipPath, String destDir) {
		this.zipPath = zipPath;
		this.destDir = destDir;
	}

	public void unzip() throws IOException {
		// One buffer is reused for every entry.
		byte[] buffer = new byte[8192];
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				// The entry name is taken relative to destDir exactly as stored in the archive.
				File target = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Needed because an archive may list a file without a separate directory entry for
				// its folder.
				target.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(target)) {
					// read returns -1 at the end of the current entry, not of the whole archive,
					// so the next getNextEntry continues.
					for (int len = zip.read(buffer); len != -1; len = zip.read(buffer)) {
						out.write(buffer, 0, len);
					}
				}
			}
		}
	}
}

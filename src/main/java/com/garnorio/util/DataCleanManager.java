/*
 * Empties the internal and external cache directories and any extra paths given, while the top
 * directories themselves stay. Extra paths that are empty strings are skipped.
 */
package com.garnorio.util;

import android.content.Context;

import java.io.File;

public class DataCleanManager {
	public static void cleanApplicationData(Context context, String... filepath) {
		deleteFiles(context.getCacheDir());
		deleteFiles(context.getExternalCacheDir());
		for (String path : filepath) {
			if (path.length() > 0) {
				deleteFiles(new File(path));
			}
		}
	}

	private static void deleteFiles(File dir) {
		if (dir != null && dir.isDirectory()) {
			// Each child is emptied before file.delete() runs, because a directory is only deleted
			// when it is empty.
			for (File file : dir.listFiles()) {
				deleteFiles(file);
				file.delete();
			}
		}
	}
}

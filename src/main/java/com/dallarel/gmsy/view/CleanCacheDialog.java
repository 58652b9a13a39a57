/*
 * Confirming runs cleanCache and then closes the dialog, and cancelling just closes it. cleanCache
 * first adds up the byte size of the internal and external cache directories. It then clears
 * xUtils' image caches and deletes everything inside both directories, keeping the directories
 * themselves. The toast reports the size measured before deletion, not the bytes actually freed.
 */
package com.dallarel.gmsy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;

import com.dallarel.gmsy.R;
import com.mc.developmentkit.utils.ToastUtil;

import org.xutils.x;

import java.io.File;

/**
 * 清理缓存：确认后清空图片缓存（内存与文件）和应用缓存目录，并提示释放了多少空间。
 */
public class CleanCacheDialog extends Dialog {

	public CleanCacheDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_clean_cache);
		findViewById(R.id.clean_cache_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cleanCache runs on the UI thread before dismiss, so the dialog stays up until
				// every delete has finished.
				cleanCache();
				dismiss();
			}
		});
		findViewById(R.id.clean_cache_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void cleanCache() {
		Context context = getContext();
		// xUtils keeps its image files in the external cache dir when there is one, else in the
		// internal one, so both are counted and emptied.
		File cacheDir = context.getCacheDir();
		File externalCacheDir = context.getExternalCacheDir();
		// Measured before anything is deleted, since afterwards the directories would read near
		// zero; a null external dir counts as 0.
		long size = sizeOf(cacheDir) + sizeOf(externalCacheDir);
		x.image().clearMemCache();
		x.image().clearCacheFiles();
		deleteContents(cacheDir);
		deleteContents(externalCacheDir);
		// formatFileSize turns the raw byte count into a short localized string with a unit such
		// as kB or MB.
		ToastUtil.showToast("清理完成，共释放" + Formatter.formatFileSize(context, size));
	}

	/**
	 * Recursive total of file lengths; a null or missing path, or a directory whose listing fails,
	 * adds 0.
	 */
	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	/**
	 * Deletes what the directory holds, keeping the directory itself.
	 */
	private static void deleteContents(File dir) {
		if (dir == null) {
			return;
		}
		// listFiles gives null for a non-directory or an unreadable one, so such a path is left
		// untouched.
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// Emptied first because File.delete fails on a non-empty directory; any delete
				// that fails is ignored and the loop goes on.
				deleteContents(child);
			}
			child.delete();
		}
	}
}

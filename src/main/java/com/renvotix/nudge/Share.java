/*
 * Saves a bitmap as screenshot.png in the app's cache and starts a send chooser whose stream URI
 * names this provider's authority, the package name plus ".share". The receiving app then opens
 * that URI, and openFile serves the same cache file read-only. Every share overwrites the file.
 * The query, insert, delete and update methods return null or 0.
 */
package com.renvotix.nudge;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a screenshot: the bitmap is kept as a PNG in the app's cache, and this class, registered
 * as the app's provider "<package>.share", lets the app that the player picks read it.
 */
public class Share extends ContentProvider {

	static final String FILE_NAME = "screenshot.png";

	public void share_screenshot(Activity activity, Bitmap bitmap) {
		// The try-with-resources closes the file even when compress throws.
		try (FileOutputStream out = new FileOutputStream(new File(activity.getCacheDir(), FILE_NAME))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			// A write failure is rethrown unchecked, so the chooser is never started with a
			// missing file.
			throw new RuntimeException(e);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("image/png");
		send.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + activity.getPackageName() + ".share/" + FILE_NAME));
		// Lets the picked app read the URI without holding its own permission for this provider.
		send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(Intent.createChooser(send, null));
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Ignores the URI path and the mode and always opens the one cache file read-only.
		return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), FILE_NAME), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "image/png";
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}

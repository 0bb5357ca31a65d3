/*
 * Lets the user walk the file system and pick a folder: it opens at the START_PATH extra, or at
 * the root when that is missing or not a folder, and lists the shown folder under a row that leads
 * up. Tapping a folder row shows that folder; Select returns the shown folder's path as
 * RESULT_PATH with RESULT_OK, and Cancel returns RESULT_CANCELED. mEntries holds the File of each
 * row in row order, which lets a tapped position name its File.
 */
package com.solmero.cameraxfree;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Folder chooser: opens at the START_PATH extra and returns the chosen folder as RESULT_PATH.
 */
public class FileDialog extends ListActivity {
	private static final String PARENT = "../";
	private File mCurrentDir = null;
	private List<File> mEntries = new ArrayList<File>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_dialog_main);

		findViewById(R.id.fdButtonSelect).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The result is the folder being shown, not a tapped row.
				setResult(RESULT_OK, new Intent().putExtra("RESULT_PATH", mCurrentDir.getAbsolutePath()));
				finish();
			}
		});
		findViewById(R.id.fdButtonCancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		String startPath = getIntent().getStringExtra("START_PATH");
		File start = new File(startPath == null ? "/" : startPath);
		showDir(start.isDirectory() ? start : new File("/"));
	}

	/**
	 * Lists the folders of dir (its files are shown, but not chosen), led by the way up.
	 */
	private void showDir(File dir) {
		mCurrentDir = dir;
		((TextView) findViewById(R.id.path)).setText(dir.getAbsolutePath());

		mEntries.clear();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// The root has no parent, so it gets no way up.
		if (dir.getParentFile() != null) {
			mEntries.add(dir.getParentFile());
			rows.add(row(PARENT, R.drawable.folder));
		}
		// listFiles gives null for a folder that cannot be read; the list then holds only the way
		// up.
		File[] files = dir.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				mEntries.add(f);
				rows.add(row(f.getName(), f.isDirectory() ? R.drawable.folder : R.drawable.file));
			}
		}
		// The text and image keys of each row map to the row layout's text and image views.
		setListAdapter(new SimpleAdapter(this, rows, R.layout.file_dialog_row,
				new String[] { "text", "image" }, new int[] { R.id.fdrowtext, R.id.fdrowimage }));
	}

	private Map<String, Object> row(String text, int image) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("text", text);
		row.put("image", image);
		return row;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File entry = mEntries.get(position);
		// Taps on files are ignored.
		if (entry.isDirectory())
			showDir(entry);
	}
}

/*
 * ORMLite open helper owning a single table of Tree rows: onCreate creates it and onUpgrade drops
 * and recreates it, so a version bump loses stored terms until createDataBase refills them.
 * createDataBase is the seeding step callers run after constructing the helper; it reads the
 * bundled asset only while the table is empty, inserts every row in one batch, then reports the
 * request id given at construction to the listener.
 */
package com.mibebex.fr.services;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mibebex.fr.model.Tree;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * SQLite database of taxonomy terms (Tree).
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "mibebex.db";
	private static final int DATABASE_VERSION = 1;
	/** Terms shipped with the app, one per line: vid TAB tid TAB name TAB description. */
	private static final String TAXONOMY_ASSET = "taxonomy.tsv";

	private final Context mContext;
	/**
	 * Passed back unchanged in onNotify so the caller can match the notification to its request.
	 */
	private final int mRequestId;
	private OnDataBaseCreated mListener;

	public DatabaseHelper(Context context, int requestId) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
		mRequestId = requestId;
	}

	public void setOnNotifyDataChanged(OnDataBaseCreated listener) {
		mListener = listener;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Tree.class);
		} catch (SQLException e) {
			// Wrapped because the override cannot throw the checked SQLException; a failure aborts
			// opening the database.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			TableUtils.dropTable(connectionSource, Tree.class, true);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		// Recreates the table right after the drop, leaving it empty.
		onCreate(database, connectionSource);
	}

	public RuntimeExceptionDao<Tree, Integer> getSimpleTreeDataDao() {
		return getRuntimeExceptionDao(Tree.class);
	}

	/**
	 * Fills an empty Tree table from the terms shipped in the assets, then notifies the listener.
	 */
	public void createDataBase() throws IOException {
		// Class-wide lock, so two helpers seeding at once cannot both see an empty table and
		// insert twice.
		synchronized (DatabaseHelper.class) {
			final RuntimeExceptionDao<Tree, Integer> dao = getSimpleTreeDataDao();
			// Seeds only an empty table; later calls skip straight to the notification.
			if (dao.countOf() == 0) {
				final List<Tree> trees = new ArrayList<Tree>();
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						mContext.getAssets().open(TAXONOMY_ASSET), "UTF-8"));
				try {
					for (String line; (line = reader.readLine()) != null;) {
						// Limit -1 keeps trailing empty fields, so "v\t3\tName\t" still yields
						// four fields with an empty description.
						String[] f = line.split("\t", -1);
						// Lines with fewer than three fields, such as blank ones, are skipped; a
						// non-numeric tid throws NumberFormatException before anything is
						// inserted.
						if (f.length >= 3) {
							// File order differs from the constructor: f[1] is tid, f[0] vid, f[2]
							// name; depth is stored as 0 and format as null.
							trees.add(new Tree(Integer.parseInt(f[1]), f[0], 0, f.length > 3 ? f[3] : "", null, f[2]));
						}
					}
				} finally {
					reader.close();
				}
				// One batch, so all inserts share a transaction instead of one per row.
				dao.callBatchTasks(new Callable<Void>() {
					@Override
					public Void call() {
						for (Tree tree : trees) {
							dao.create(tree);
						}
						return null;
					}
				});
			}
		}
		// Runs outside the lock and even when nothing was inserted, so the listener is told in
		// every successful case.
		if (mListener != null) {
			mListener.onNotify(mRequestId);
		}
	}
}

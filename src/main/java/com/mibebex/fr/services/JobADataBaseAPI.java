/*
 * Reads, deletes and inserts Tree rows in a local SQLite database through ORMLite. The database is
 * opened lazily through DatabaseHelper by the first public call that finds it unopened. The public
 * lookup methods make sure the helper exists, then delegate to private query builders that filter
 * on a caller-named column and can add a name prefix match. Query errors are printed and become a
 * null result rather than an exception, so callers must handle null lists.
 */
package com.mibebex.fr.services;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.mibebex.fr.model.Tree;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

public class JobADataBaseAPI implements OnDataBaseCreated {

	private final String LOG_TAG = getClass().getSimpleName();

	private Context mContext;

	private DatabaseHelper data;

	/**
	 * Identifier "REQUEST_ID_TREE_DATA"
	 */
	private static final int REQUEST_ID_TREE_DATA = 1;

	
	public JobADataBaseAPI(Context context) {
		super();
		mContext = context;
	}
	
	/**
	 * Registers this object for notifications before createDataBase runs. An IOException from
	 * createDataBase is only printed, so later DAO calls still go through the helper.
	 */
	private void openDataBase(int request){
		data = new DatabaseHelper(mContext, request);
		
		// Be notify when data are loaded and saved
		data.setOnNotifyDataChanged(this);

		try {
			data.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both branches run the same query; the only difference is that the helper is opened once
	 * while data is still null.
	 */
	public List<Tree> getTree(String colParams, String IdValue) {
		if (data == null) {
			openDataBase(REQUEST_ID_TREE_DATA);
			return getBasicTree(colParams,IdValue);
		} else {
			return getBasicTree(colParams,IdValue);			
		}
	}
	
	public List<Tree> getTreeByAlphabet(String colParams, String IdValue, String alphabet){
		if (data == null) {
			openDataBase(REQUEST_ID_TREE_DATA);
			return getBasicTree(colParams,IdValue,alphabet);
		} else {
			return getBasicTree(colParams,IdValue,alphabet);			
		}
	}
	
	public Tree getTree(String name){
		if (data == null) {
			openDataBase(REQUEST_ID_TREE_DATA);
			return getJob(name);
		} else {
			return getJob(name);			
		}
	}

	private List<Tree> getBasicTree(String colParams, String IdValue) {
		RuntimeExceptionDao<Tree, Integer> simpleDao = data.getSimpleTreeDataDao();

		List<Tree> treeList = null;

		try {

			// Matches rows whose column colParams equals IdValue; for example, colParams "vid"
			// with IdValue "2" returns all rows of that vid. An SQLException leaves treeList null.
			treeList = simpleDao.queryBuilder().where()
					.eq(colParams, IdValue).query();

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return treeList;

	}
	
	private List<Tree> getBasicTree(String colParams, String IdValue, String alphabet){
		RuntimeExceptionDao<Tree, Integer> simpleDao = data.getSimpleTreeDataDao();

		List<Tree> treeList = null;

		try {

			// The like pattern appends %, so alphabet "B" matches names starting with B within the
			// chosen column value.
			treeList = simpleDao.queryBuilder().where()
					.eq(colParams, IdValue).and().like("name", alphabet+"%").query();

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return treeList;
	}
	
	private Tree getJob(String name){
		RuntimeExceptionDao<Tree, Integer> simpleDao = data.getSimpleTreeDataDao();

		List<Tree> treeList = null;

		try {
			// Trims the name before matching, so " Chef " searches for names starting with "Chef".
			// A null name throws NullPointerException, which the SQLException catch does not
			// handle.
			name = name.trim();
			// The search is fixed to vid "11", and only the first matching row is returned. The
			// result is null when nothing matches or the query failed.
			treeList = simpleDao.queryBuilder().where()
					.eq("vid", "11").and().like("name", name+"%").query();

		} catch (SQLException e) {
			e.printStackTrace();
		}

		Tree jv = null;
		if(treeList != null && treeList.size()>0){
			jv = treeList.get(0);
		}
		return jv;
	}

	@Override
	public void onNotify(int requestId) {
		// No request id is handled, so notifications from the helper are received and ignored.
		switch (requestId) {

		default:
			break;
		}
	}

	/**
	 * Delete Tree from SQLite
	 */
	public void deleteTreeByVid(String treeVid) {
		if (data == null) {
			openDataBase(REQUEST_ID_TREE_DATA);
		}

		RuntimeExceptionDao<Tree, Integer> simpleDao = data.getSimpleTreeDataDao();

		// construct the delete builder, this will build the delete where
		DeleteBuilder<Tree, Integer> deleteBuilder = simpleDao.deleteBuilder();

		try {
			// set delete criteria
			deleteBuilder.where().eq("vid", treeVid);

			// delete matching rows
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public void insertTree(Tree tree) {
		if (data == null) {
			openDataBase(REQUEST_ID_TREE_DATA);
		}
		
		RuntimeExceptionDao<Tree, Integer> simpleDao = data.getSimpleTreeDataDao();
		
		// RuntimeExceptionDao reports database errors as unchecked exceptions, so a failed insert
		// propagates to the caller instead of being printed.
		simpleDao.create(tree);
	}

}

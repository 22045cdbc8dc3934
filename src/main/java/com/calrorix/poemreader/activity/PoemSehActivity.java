/*
 * Lists the poems of one kind, passed as the "kindtitle" extra, and re-queries as the user types
 * in the search box. The first load and every search fill the same mData list that the
 * SimpleAdapter shows. Typing posts the echanged runnable, which clears mData, refills it from a
 * LIKE query over author and title, and tells the adapter to redraw. Tapping a row starts
 * PoemActivity with that row's poem id as a string.
 */
package com.calrorix.poemreader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.calrorix.poemreader.R;
import com.calrorix.poemreader.bean.PoemBean;
import com.calrorix.poemreader.db.DBManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoemSehActivity extends Activity {

	private DBManager dbManager;
	// 搜索框
	private EditText eSearch;
	// 标题列表
	private ListView poemlist;
	private ImageView imageView;
	private List<Map<String, Object>> mData;
	/**
	 * Holds the mData reference, so searches must change that list in place rather than assign a
	 * new one to mData.
	 */
	SimpleAdapter adapter;

	/**
	 * Created on the main thread while the activity is constructed, so posted runnables run on the
	 * main looper.
	 */
	Handler handler = new Handler();

	Runnable echanged = new Runnable() {

		@Override
		public void run() {
			String data = eSearch.getText().toString();
			// Clearing and refilling the same list keeps the adapter's data and mData identical;
			// notifyDataSetChanged then redraws the rows.
			mData.clear();
			getSeData(mData, data);
			adapter.notifyDataSetChanged();
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbManager = new DBManager(this);
		setContentView(R.layout.poemseh);
		// The adapter is built before the search listener is attached, because echanged uses both
		// mData and adapter.
		String kindtitle = getIntent().getStringExtra("kindtitle");
		//根据分类设置mData的adapter
		set_mListView_adapter(kindtitle);
		//实现实时搜索功能,监听文本框
		set_eSearch_TextChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a search still queued, so it cannot query after the database is closed.
		handler.removeCallbacks(echanged);
		dbManager.closeDB();
	}

	// 按分类读取数据
	private List<Map<String, Object>> getData(String kindtitle) {
		// Each row carries title, author, poemid and a 1-based listid, so the third poem of the
		// kind gets listid 3.
		Map<String, Object> map = new HashMap<String, Object>();
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		// 转义单引号,防止输入破坏SQL语句
		String escaped = kindtitle == null ? null : kindtitle.replace("'", "''");
		// Matches the kind name exactly; a null kind becomes kind='null'.
		String sql = "select * from poem where kind='" + escaped + "'";
		List<PoemBean> poems = dbManager.query(sql);
		for (int i = 0; i < poems.size(); i++) {
			map = new HashMap<String, Object>();
			PoemBean poem = poems.get(i);
			map.put("title", poem.title);
			map.put("author", poem.author);
			map.put("poemid", poem._id);
			map.put("listid", i + 1);
			Log.d("sql输出", i + poem.title + "!!!!" + poem.author);
			data.add(map);
		}
		System.out.println(map);
		return data;
	}
	
	
	//根据分类设置mData的adapter
	private void set_mListView_adapter(String kindtitle){
		mData = getData(kindtitle);
		adapter = new SimpleAdapter(this, mData, R.layout.list,
				new String[] { "title", "author", "poemid", "listid" }, new int[] {
						R.id.listtitle, R.id.listauthor, R.id.poemid, R.id.listid });
		poemlist = (ListView) findViewById(R.id.poemlist);
		poemlist.setAdapter(adapter);

		// 列表子项的点击事件
		poemlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// poemid holds the PoemBean's _id and is cast back to Integer here, then sent as a
				// String because PoemActivity reads it with getStringExtra.
				int pid = (Integer) mData.get(position).get("poemid");
				String poemid = "" + pid;
				Log.d("诗词界面-click", poemid);
				Intent intent = new Intent(PoemSehActivity.this,
						PoemActivity.class);
				intent.putExtra("poemid", poemid);
				startActivity(intent);
			}
		});
	}
	
	
	//实现实时搜索功能,监听文本框
	private void set_eSearch_TextChanged(){
		// 这里实现对文字的监听
		eSearch = (EditText) findViewById(R.id.etSearch);
		eSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable e) {
				// Each edit posts one refresh; the runnable reads the box when it runs, so it
				// always searches the current text.
				handler.post(echanged);
			}
		});
	}
	
	
	//根据搜索条件获取数据
	private void getSeData(List<Map<String, Object>> data,String keyword) {
		Map<String, Object> map = new HashMap<String, Object>();
		// 转义单引号,防止输入破坏SQL语句
		String escaped = keyword.replace("'", "''");
		// Typing "ab" gives author like '%ab%' or title like '%ab%', matched over the whole table
		// and not limited to the starting kind.
		String sql = "select * from poem t where t.author like'%" + escaped
				+ "%' or t.title like'%" + escaped + "%'";
		// Blank or whitespace-only input replaces the LIKE query with one over the whole poem
		// table, so clearing the box lists every poem, not only the starting kind.
		if (keyword.trim().equals("")) {
			sql = "select * from poem";
		}

		List<PoemBean> poems = dbManager.query(sql);
		for (int i = 0; i < poems.size(); i++) {
			map = new HashMap<String, Object>();
			PoemBean poem = poems.get(i);
			map.put("title", poem.title);
			map.put("author", poem.author);
			map.put("poemid", poem._id);
			// listid restarts at 1 for each search result.
			map.put("listid", i + 1);
			Log.d("sql输出", i + poem.title + "!!!!" + poem.author);
			data.add(map);
		}
	}
}

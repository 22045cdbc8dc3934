/*
 * Sets up the poem app's category list. On first launch it copies the bundled poem.db asset into
 * the app's database directory; on later launches it copies it again when the stored version is
 * not "5". It then lists the distinct poem kinds and opens PoemSehActivity for the tapped kind. A
 * launch counter in the "count" preferences chooses which path runs and is increased at the end of
 * each onCreate. An interstitial ad is loaded at start, and a timer checks it once and passes the
 * show to the main thread through uiHandler message 4; onDestroy cancels the timer, drops that
 * message and closes the database.
 */
package com.calrorix.poemreader.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.appx.BDInterstitialAd;
import com.calrorix.poemreader.R;
import com.calrorix.poemreader.bean.KindBean;
import com.calrorix.poemreader.db.DBManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ListActivity {

	/**
	 * Created in onCreate after any copy of the database file, and closed in onDestroy.
	 */
	private DBManager dbManager;
	private SharedPreferences preferences;
	/**
	 * Rows shown by the list; onListItemClick reads the tapped row back from here by position, so
	 * it must stay the same list that was handed to the adapter.
	 */
	private List<Map<String, Object>> mData;
	private Handler uiHandler;
	private TextView kindid;
	private TextView kindtitle;

	private static String TAG = "AppX_Interstitial";
	private BDInterstitialAd appxInterstitialAdView;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		preferences = getSharedPreferences("count", MODE_PRIVATE);
		// 0 means no run has been recorded yet; each onCreate writes back count + 1, so the second
		// launch reads 1 and takes the version check instead of the import.
		int count = preferences.getInt("count", 0);
		// 软件第一次使用
		if (count == 0) {
			Log.d("执行", "开始执行导入");
			// The copy runs before DBManager is created so the file is already in place;
			// imporDatabase does nothing if poem.db already exists.
			imporDatabase();
			dbManager = new DBManager(this);
		} else {// 非第一次使用
			dbManager = new DBManager(this);
			String ret = dbManager.queryVer("select version from ver");
			Log.d("版本：", ret);
			// Any stored version other than "5", e.g. "4", calls updateDatabase, which rewrites
			// the file from the asset.
			if (!ret.equals("5")) {
				Log.d("版本：", "导入");
				updateDatabase();
			}
		}
		mData = getData();
		SimpleAdapter adapter = new SimpleAdapter(this,
				mData,
				R.layout.kindlist,
				new String[] { "kindid", "kindtitle" }, new int[] {
						R.id.kindid, R.id.kindtitle });
		setListAdapter(adapter);
		// 记录运行次数
		SharedPreferences.Editor editor = preferences.edit();
		count++;
		editor.putInt("count", count);
		editor.commit();
		// 百度广告插屏
		uiHandler = new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 4:
					showAD();
					break;

				default:
					break;
				}
			}
		};
		// 创建AppXInterstitialAdView对象, 并设置展示广告的activity的引用
		this.appxInterstitialAdView = new BDInterstitialAd(this,
				"YOUR_APPX_APP_KEY",
				"YOUR_APPX_INTERSTITIAL_AD_ID");

		// 设置相关的listener，业务方可选实现
		appxInterstitialAdView
				.setAdListener(new BDInterstitialAd.InterstitialAdListener() {
					@Override
					public void onAdvertisementDataDidLoadFailure() {
						// 广告加载失败时的回调
						Log.e(TAG, "load failure");
					}

					@Override
					public void onAdvertisementDataDidLoadSuccess() {
						// 广告加载成功时的回调
						Log.e(TAG, "load success");
					}

					@Override
					public void onAdvertisementViewDidClick() {
						// 广告被点击时的回调
						Log.e(TAG, "on click");
					}

					@Override
					public void onAdvertisementViewDidHide() {
						// 广告被关闭时的回调
						Log.e(TAG, "on hide");
					}

					@Override
					public void onAdvertisementViewDidShow() {
						// 广告展示时的回调
						Log.e(TAG, "on show");
					}

					@Override
					public void onAdvertisementViewWillStartNewIntent() {
						Log.e(TAG, "leave");
					}
				});
		this.appxInterstitialAdView.loadAd();
		// One-shot check 3000 ms later on the timer thread. If the ad is not loaded it only
		// requests another load and is not rescheduled, so each onCreate makes at most one show
		// attempt. onDestroy cancels it.
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				if (appxInterstitialAdView.isLoaded()) {
					uiHandler.sendMessage(uiHandler.obtainMessage(4));
				} else {
					Log.i(TAG, "AppX Interstitial Ad is not ready");
					appxInterstitialAdView.loadAd();
				}
			}
		};
		timer.schedule(timerTask, 3000);
	}

	public void showAD() {
		this.appxInterstitialAdView.showAd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer and removing a queued message 4 keeps the ad from being shown after
		// the activity is gone.
		timer.cancel();
		uiHandler.removeMessages(4);
		dbManager.closeDB();
	}

	// 读取数据
	private List<Map<String, Object>> getData() {
		// Builds one row per distinct kind, with kindid as a 1-based display number: kinds ["a",
		// "b"] give rows {kindid 1, kindtitle "a"} and {kindid 2, kindtitle "b"}.
		Map<String, Object> map = new HashMap<String, Object>();
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		String sql = "select DISTINCT kind from poem";
		List<KindBean> kinds = dbManager.queryKind(sql);
		for (int i = 0; i < kinds.size(); i++) {
			map = new HashMap<String, Object>();
			map.put("kindtitle", kinds.get(i).kind);
			map.put("kindid", i + 1);
			data.add(map);
		}
		return data;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// position indexes mData directly because the adapter shows mData in order; the kind name
		// travels as the "kindtitle" extra that PoemSehActivity reads.
		String kindtitle = (String) mData.get(position).get("kindtitle");
		Intent intent = new Intent(MainActivity.this, PoemSehActivity.class);
		intent.putExtra("kindtitle", kindtitle);
		startActivity(intent);
	}

	// 初始化数据库,导入数据库
	public void imporDatabase() {
		// Uses the directory Android reports for the poem.db database, with a trailing slash so
		// the file name can be appended.
		String DB_PATH = getDatabasePath("poem.db").getParent() + "/";
		String DB_NAME = "poem.db";
		// An existing file is left untouched, so this path never overwrites data already on disk.
		if ((new File(DB_PATH + DB_NAME)).exists() == false) {
			File f = new File(DB_PATH);
			if (!f.exists()) {
				// mkdir creates only the last directory level, so its parent must already exist.
				f.mkdir();
			}

			try (InputStream is = this.getBaseContext().getAssets().open(DB_NAME);
					OutputStream os = new FileOutputStream(DB_PATH + DB_NAME)) {
				byte[] buffer = new byte[1024];
				int length;
				// Copies in 1024-byte chunks; read returns -1 at the end of the asset, which ends
				// the loop.
				while ((length = is.read(buffer)) > 0) {
					os.write(buffer, 0, length);
				}

				os.flush();
				os.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// 更新数据库
	public void updateDatabase() {
		// Unlike imporDatabase there is no existence check, so the asset's content always replaces
		// the current file once the streams open.
		String DB_PATH = getDatabasePath("poem.db").getParent() + "/";
		String DB_NAME = "poem.db";
		try (InputStream is = this.getBaseContext().getAssets().open(DB_NAME);
				OutputStream os = new FileOutputStream(DB_PATH + DB_NAME)) {
			byte[] buffer = new byte[1024];
			int length;
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}

			os.flush();
			os.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}

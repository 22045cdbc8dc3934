/*
 * Shows one poem, chosen by the "poemid" extra, with a pinyin line above each verse line, and
 * reads it aloud through the Baidu speech synthesizer on click. onCreate loads the poem through
 * DBManager, builds the verse views, and sets up the synthesizer and an interstitial ad. The
 * synthesizer callbacks and the ad timer do not touch views themselves. They send message codes 1
 * to 4 to uiHandler, which shows a Toast or the ad on the main looper. onDestroy stops the timer,
 * drops a pending ad message and closes the database.
 */
package com.calrorix.poemreader.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.appx.BDInterstitialAd;
import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
import com.baidu.speechsynthesizer.publicutility.SpeechError;
import com.calrorix.poemreader.R;
import com.calrorix.poemreader.bean.PoemBean;
import com.calrorix.poemreader.db.DBManager;
import com.calrorix.poemreader.util.PinYinUtil;
import com.calrorix.poemreader.util.PoemUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PoemActivity extends Activity implements View.OnClickListener,
		SpeechSynthesizerListener {
	private DBManager dbManager;
	private SpeechSynthesizer speechSynthesizer;

	/**
	 * Loaded once in onCreate and read later by the speech thread that onClick starts.
	 */
	private PoemBean poem;
	private String poemid;
	/**
	 * Text last passed to speak; written from the background thread started in onClick.
	 */
	private String redcontent;
	private final String tag = "TAG";
	private Handler uiHandler;
	private TextView titlepy;
	private TextView title;
	private TextView author;
	private TextView authorpy;
	private LinearLayout poemlayout;

	private static String TAG = "AppX_Interstitial";
	private BDInterstitialAd appxInterstitialAdView;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poem);
		Drawable drawable = this.getResources().getDrawable(R.drawable.bkcolor);
		this.getWindow().setBackgroundDrawable(drawable);
		dbManager = new DBManager(this);
		titlepy = (TextView) findViewById(R.id.titlepy);
		title = (TextView) findViewById(R.id.title);
		author = (TextView) findViewById(R.id.author);
		authorpy = (TextView) findViewById(R.id.authorpy);
		poemlayout = (LinearLayout) findViewById(R.id.poemlayout);
		// The asset font is applied to the title, the author and each verse line; pinyin lines
		// keep the default typeface.
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/kt.ttf");
		title.setTypeface(tf);
		author.setTypeface(tf);
		// Arrives as a String because PoemSehActivity converts the integer id to text before
		// putting it in the Intent.
		poemid = getIntent().getStringExtra("poemid");
		// Expects at least one matching row; an id with no row gives an empty list and get(0)
		// throws.
		poem = getPoem(poemid).get(0);
		titlepy.setText(PinYinUtil.getPinyin(poem.title));
		title.setText(poem.title);
		authorpy.setText(PinYinUtil.getPinyin(poem.author));
		author.setText(poem.author);
		// Each "|"-separated segment of the processed verse text becomes a pair of centred views,
		// pinyin at size 20 and then the verse at size 30; "a|b" adds four views in the order
		// pinyin(a), a, pinyin(b), b.
		String[] retarr = PoemUtil.UtilString(poem.verseall).split("\\|");
		for (int i = 0; i < retarr.length; i++) {
			TextView verseallpy = new TextView(this);
			verseallpy.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			verseallpy.setGravity(Gravity.CENTER);
			verseallpy.setText(PinYinUtil.getPinyin(retarr[i]));
			verseallpy.setTextSize(20);
			poemlayout.addView(verseallpy);
			TextView verseall = new TextView(this);
			verseall.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			verseall.setGravity(Gravity.CENTER);
			verseall.setText(retarr[i]);
			verseall.setTextSize(30);
			verseall.setTypeface(tf);
			poemlayout.addView(verseall);
		}
		// 界面处理
		uiHandler = new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					showProcess("准备朗读");
					break;
				case 2:
					showProcess("开始朗读");
					break;
				case 3:
					showProcess("朗读结束");
					break;
				case 4:
					showAD();
					break;
				default:
					break;
				}
			}
		};
		// 语音合成器
		speechSynthesizer = new SpeechSynthesizer(
				getApplicationContext(), "holder", this);
		speechSynthesizer.setApiKey("YOUR_TTS_API_KEY",
				"YOUR_TTS_SECRET_KEY");
		// Playing on the music stream and pointing the volume keys at that same stream lets the
		// hardware buttons change the reading volume.
		speechSynthesizer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// 百度广告插屏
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
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				System.out.println("=------="
						+ appxInterstitialAdView.isLoaded());
				if (appxInterstitialAdView.isLoaded()) {
					uiHandler.sendMessage(uiHandler.obtainMessage(4));
				} else {
					Log.i(TAG, "AppX Interstitial Ad is not ready");
					appxInterstitialAdView.loadAd();
				}
			}
		};
		// Single attempt after 3000 ms; if the ad is not loaded, it only reloads. onDestroy cancels it.
		timer.schedule(timerTask, 3000);
	}

	public void showAD() {
		this.appxInterstitialAdView.showAd();
	}

	private List<PoemBean> getPoem(String poemid) {
		// 转义单引号,防止输入破坏SQL语句
		String escaped = poemid == null ? null : poemid.replace("'", "''");
		String sql = "select * from poem where _id='" + escaped + "'";
		return dbManager.query(sql);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer and removing a queued message 4 keeps the ad from being shown after
		// the activity is destroyed.
		timer.cancel();
		uiHandler.removeMessages(4);
		dbManager.closeDB();
	}

	@Override
	public void onClick(View v) {
		// Each click starts a new thread, so whatever time setParams and speak take is spent off
		// the main thread; repeated clicks start separate threads.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// Parameters are set again before every speak call, so each reading uses these
				// values.
				setParams();
				Log.d(tag, "按钮点击了");
				Log.d(tag, poem.verseall);
				// The reading order is title, then author, then the full verse text, joined with
				// full-width commas.
				redcontent = poem.title + "，" + poem.author + "，" + poem.verseall;
				int ret = speechSynthesizer.speak(redcontent);
				// A non-zero result is only logged; this path sends no message to uiHandler, so
				// the user sees no Toast.
				if (ret != 0) {
					Log.d(tag, "合成器失败");
				}

			}
		});
		t.start();

	}

	private void setParams() {
		speechSynthesizer.setParam("per", "0");
		speechSynthesizer.setParam("vol", "5");
		speechSynthesizer.setParam("spd", "3");
		speechSynthesizer.setParam("pit", "5");
		speechSynthesizer.setParam("aue", "1");
		speechSynthesizer.setParam("rate", "4");
	}

	@Override
	public void onStartWorking(SpeechSynthesizer speechSynthesizer) {
		// Posting rather than calling showProcess directly keeps the Toast on the main looper,
		// whatever thread reports the event.
		uiHandler.sendMessage(uiHandler.obtainMessage(1));
	}

	@Override
	public void onSpeechStart(SpeechSynthesizer speechSynthesizer) {
		uiHandler.sendMessage(uiHandler.obtainMessage(2));

	}

	/**
	 * The progress, pause, resume, data, cancel, buffer and error callbacks are left empty, so
	 * these events produce no feedback on screen.
	 */
	@Override
	public void onSpeechProgressChanged(SpeechSynthesizer speechSynthesizer,
			int progress) {
	}

	@Override
	public void onSpeechPause(SpeechSynthesizer speechSynthesizer) {

	}

	@Override
	public void onSpeechResume(SpeechSynthesizer speechSynthesizer) {

	}

	@Override
	public void onNewDataArrive(SpeechSynthesizer speechSynthesizer,
			byte[] dataBuffer, boolean isLastData) {
	}

	@Override
	public void onCancel(SpeechSynthesizer speechSynthesizer) {

	}

	@Override
	public void onBufferProgressChanged(SpeechSynthesizer speechSynthesizer,
			int progress) {
	}

	@Override
	public void onSpeechFinish(SpeechSynthesizer speechSynthesizer) {
		uiHandler.sendMessage(uiHandler.obtainMessage(3));

	}

	@Override
	public void onError(SpeechSynthesizer speechSynthesizer, SpeechError error) {

	}

	/**
	 * Reached only through uiHandler, so the Toast is always created on the main looper.
	 */
	private void showProcess(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}

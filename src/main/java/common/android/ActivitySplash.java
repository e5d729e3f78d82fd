/*
 * Base splash screen that sets up shared services, fills the splash layout and then hands off to
 * the main screen. onCreate starts logging, the JSON engine and memory watching, trims the AQuery
 * cache and applies the subclass image and background colour. It also shows the app version and
 * removes week-old cache, then calls startActivityMainAndFinish 100 ms later. Subclasses supply
 * the image and the hand-off, and may change the log tag and background colour.
 */
package common.android;

import android.app.AlarmManager;
import android.graphics.Color;
import android.os.Bundle;

import com.androidquery.util.AQUtility;
import com.zalrinor.common.android.R;

import common.CommonInit;
import common.android.extensions.ActivityBase;
import common.android.helpers.CacheHelper;
import common.android.logs.LoggerAndroid;
import common.android.utils.HandlerUtil;
import common.android.utils.MetaData;
import common.android.utils.PackageManagerUtil;
import common.basic.facades.jsons.gson.JsonEngineGson;
import common.basic.helpers.MemoryWatcher;
import common.basic.logs.Logger;

public abstract class ActivitySplash extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		// 로거 초기화
		Logger logger = new LoggerAndroid(getTag());
		CommonInit.init(logger,  MetaData.isDev(this), new JsonEngineGson());
		
		// 메모리 와쳐 러닝
		MemoryWatcher.start();
		
		// 어퀘리 캐시를 클리어한다
		clearAqueryCache();
		// 이미지를 설정한다
		$$.id(R.id.imageView).image(getImage());
		// 배경색을 설정한다
		$$.id(R.id.linearLayout).backgroundColor(getBackgroundColor());
		// 버전정보를 표시한다
		$$.id(R.id.textViewVersion).text(PackageManagerUtil.getVersionName(this));
		
		//7일이 지난 캐쉬 데이터를 삭제한다
		CacheHelper.deleteExpiredCache(this, AlarmManager.INTERVAL_DAY * 7);
		
		// The hand-off runs from a posted delay instead of inline, so onCreate finishes and the
		// splash layout set above can be shown before the subclass switches screens.
		final long kDelay = 100;
		HandlerUtil.postDelayed(kDelay, new Runnable() {
			@Override
			public void run() {
		        startActivityMainAndFinish();
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The AQuery cache is trimmed again when the splash is destroyed, as well as at start-up.
		clearAqueryCache();
	}
	
	/**
	 * Log tag for the shared logger; the default NB matches the tag GCMIntentService uses.
	 */
	protected String getTag() {
		return "NB";
	}
	
	protected abstract int getImage();
	
	protected int getBackgroundColor() {
		return Color.BLACK;
	}
	
	private void clearAqueryCache() {
		// Target for cleanCacheAsync: 3 * 1000 * 1000 = 3,000,000 bytes, decimal megabytes rather
		// than 3 * 1024 * 1024.
		final long kCleanCacheTargetSize = 3 * 1000 * 1000;	// 3MB
		AQUtility.cleanCacheAsync(this, kCleanCacheTargetSize, 0);
	};
	
	protected abstract void startActivityMainAndFinish();
}

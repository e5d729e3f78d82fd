/*
 * Receives GCM push messages, turns each one into a system notification, and keeps the backend
 * informed of this device's push token. The GCM base service calls onMessage, onRegistered,
 * onUnregistered and onError. onMessage reads the type and JSON payload from the intent extras and
 * parses the type into a NotificationType. It then decodes the payload into the matching model and
 * hands the text and a target intent to notify. Registration and unregistration send the token
 * with the Android ID from getDeviceId to ApiV1Notifications and only log the outcome.
 */
package com.zalrinor.user;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import api.v1.ApiV1Notifications;

import com.google.android.gcm.GCMBaseIntentService;

import common.CommonInit;
import common.android.logs.LoggerAndroid;
import common.android.utils.MetaData;
import common.android.utils.NotificationManagerUtil;
import common.basic.facades.jsons.JsonUtil;
import common.basic.facades.jsons.gson.JsonEngineGson;
import common.basic.interfaces.ICallback;
import common.basic.logs.Logger;
import common.basic.utils.EnumUtil;
import common.basic.utils.RandomUtil;

import models.Notice;
import models.NotificationType;
import models.NotificationTypeCouponSave;
import models.NotificationTypeCouponUse;
import models.NotificationTypeMileageSave;
import models.NotificationTypeMileageUse;
import models.NotificationTypeNotice;
import models.NotificationTypeStampSave;
import models.NotificationTypeStampUse;
import models.OS;

public class GCMIntentService extends GCMBaseIntentService {
	public static final String PROJECT_ID = "YOUR_GCM_SENDER_ID";
	
	/**
	 * Seed for notification ids, random per service instance; notify pre-increments it, so the ids
	 * posted by one instance follow on from the seed, and past Integer.MAX_VALUE it wraps by
	 * normal Java int overflow.
	 */
	int notificationId = RandomUtil.nextInt();
	
	/**
	 * Delegates to the sender-id constructor with PROJECT_ID, so the shared logger and JSON setup
	 * there runs before this line logs.
	 */
	public GCMIntentService() {
		this(PROJECT_ID);
		Logger.i();
	}

	public GCMIntentService(String senderId) {
		super(senderId);
		
		Logger logger = new LoggerAndroid("NB");
		// Sets up the shared logger (tag NB), the dev flag and the Gson JSON engine before any
		// callback runs; onMessage decodes every payload through JsonUtil after this setup.
		CommonInit.init(logger, MetaData.isDev(this), new JsonEngineGson());
		
		Logger.i();
	}
	
	@Override
	protected void onMessage(Context context, Intent intent) {
		Logger.i();
		
		
		// The message carries two string extras: notificationType names a NotificationType
		// constant and notificationData holds the JSON for that type's model.
		Bundle bundle = intent.getExtras();
		String notificationType = bundle.getString("notificationType");
		String notificationData = bundle.getString("notificationData");
		
		onMessage(notificationType, notificationData);
	}
	
	/**
	 * Dispatches one message; a type that cannot be parsed is logged and dropped. For example, a
	 * StampSave payload with stamp 2 and vendorStoreName Cafe gives the ticker and body "You've
	 * got 2 stamp at Cafe", with the app name as title, and opens that vendor's detail screen.
	 */
	private void onMessage(String notificationType, String notificationData) {
		Logger.i(notificationType, notificationData);
		NotificationType type = EnumUtil.parse(NotificationType.class, notificationType);
		// A null parse result means no usable type, so nothing is posted.
		if(null == type) {
			Logger.e("null == notificationType", notificationType, notificationData);
			return;
		}
		
		// The app name is the title of every vendor notification; only Notice uses its own title.
		String tickerText = getString(R.string.app_name);
		switch (type) {
		// Each stamp, mileage and coupon case follows the same steps: decode its model, build a
		// vendor-detail intent from vendorId, and pass one sentence as both ticker and body.
		case StampSave:
			NotificationTypeStampSave stampSave = JsonUtil.fromJson(notificationData, NotificationTypeStampSave.class);
			Intent stampSaveIntent = ActivityVendorDetail.createIntent(this, stampSave.vendorId);
			String stampSaveText = "You've got " + stampSave.stamp + " stamp at " + stampSave.vendorStoreName;
			notify(stampSaveText , tickerText, stampSaveText, stampSaveIntent);
			break;
		case StampUse:
			NotificationTypeStampUse stampUse = JsonUtil.fromJson(notificationData, NotificationTypeStampUse.class);
			Intent stampUseIntent = ActivityVendorDetail.createIntent(this, stampUse.vendorId);
			String stampUseText = "You used " + stampUse.stamp + " stamp at " + stampUse.vendorStoreName;
			notify(stampUseText, tickerText, stampUseText, stampUseIntent);
			break;
		case MileageSave:
			NotificationTypeMileageSave mileageSave = JsonUtil.fromJson(notificationData, NotificationTypeMileageSave.class);
			Intent mileageSaveIntent = ActivityVendorDetail.createIntent(this, mileageSave.vendorId);
			String mileageSaveText = "You've got " + mileageSave.mileage + "pt at " + mileageSave.vendorStoreName;
			notify(mileageSaveText, tickerText, mileageSaveText, mileageSaveIntent);
			break;
		case MileageUse:
			NotificationTypeMileageUse mileageUse = JsonUtil.fromJson(notificationData, NotificationTypeMileageUse.class);
			Intent mileageUseIntent = ActivityVendorDetail.createIntent(this, mileageUse.vendorId);
			String mileageUseText = "You used " + mileageUse.mileage + "pt at " + mileageUse.vendorStoreName;
			notify(mileageUseText, tickerText, mileageUseText, mileageUseIntent);
			break;
		case CouponSave:
			NotificationTypeCouponSave couponSave = JsonUtil.fromJson(notificationData, NotificationTypeCouponSave.class);
			Intent couponSaveIntent = ActivityVendorDetail.createIntent(this, couponSave.vendorId);
			String couponSaveText = "You've get a coupon at " + couponSave.vendorStoreName;
			notify(couponSaveText, tickerText, couponSaveText, couponSaveIntent);
			break;
		case CouponUse:
			NotificationTypeCouponUse couponUse = JsonUtil.fromJson(notificationData, NotificationTypeCouponUse.class);
			Intent couponUseIntent = ActivityVendorDetail.createIntent(this, couponUse.vendorId);
			String couponUseText = "You used a coupon at " + couponUse.vendorStoreName;
			notify(couponUseText, tickerText, couponUseText, couponUseIntent);
			break;
		case Notice:
			NotificationTypeNotice notice = JsonUtil.fromJson(notificationData, NotificationTypeNotice.class);
			Notice element = notice.notice;
			// Notice uses the notice title as ticker and title and its description as body, and
			// opens the notice web view instead of a vendor page.
			notify(element.title, element.title, element.description, ActivityWebViewUser.createIntentNotice(this));
			break;
		default:
			// Reached for NotificationType constants without a case above; they are logged and
			// nothing is shown.
			Logger.e(type);
			break;
		}
	}
	
	public void notify(String ticker, String contentTitle, String contentText, Intent intent) {
		// The local copy holds the incremented id, e.g. a seed of 41 gives 42 on the first call
		// and 43 on the next, so successive notifications are posted under different ids with the
		// launcher icon and the current time.
		int notificationId = ++this.notificationId;
		NotificationManagerUtil.notify(this, notificationId, System.currentTimeMillis(), R.drawable.ic_launcher, ticker, 
				contentTitle, contentText, intent);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Logger.e(errorId);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Logger.d(registrationId);
		// Sends the new token to the backend straight away; a failure is only logged, and nothing
		// here retries it.
		registerToWebServer(this, registrationId);
	}
	
	/**
	 * Returns the Android ID on API 17 (Jelly Bean MR1) and above, and an empty string on older
	 * versions.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = "";
		if( Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		Logger.d("onUnregistered. regId : " + regId);
		
		String deviceId = getDeviceId(context);
		// Deregistration sends both the token being dropped and the device id; the result is only
		// logged.
		ApiV1Notifications.deregisterDeviceWithPushTokenAndDeviceId(context, regId, deviceId, new ICallback<String>() {
			@Override
			public void onSuccess(String value) {
				Logger.i(value);
			}
			
			@Override
			public void onFail(Exception e) {
				Logger.e(e);
			}
		});
	}
	
	public static void registerToWebServer(Context context, String registrationId) {
		String deviceId = getDeviceId(context);
		// Sends the token, device id, OS.Android and the SDK level as a decimal string, e.g. "19"
		// on API 19.
		ApiV1Notifications.registerDevice(context, registrationId, deviceId, OS.Android, Build.VERSION.SDK_INT + "", new ICallback<String>() {
			@Override
			public void onSuccess(String json) {
				Logger.i(json);
			}
			
			@Override
			public void onFail(Exception e) {
				Logger.e(e);
			}
		});
	}
	
	public static void deregisterToWebServer(Context context, String registrationId) {
		// Unlike onUnregistered, this sends only the token, with no device id.
		ApiV1Notifications.deregisterDevice(context, registrationId, new ICallback<String>() {
			@Override
			public void onSuccess(String value) {
				Logger.i(value);
			}
			
			@Override
			public void onFail(Exception e) {
				Logger.e(e);
			}
		});
	}
	
}

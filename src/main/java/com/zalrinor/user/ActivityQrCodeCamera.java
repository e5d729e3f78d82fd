/*
 * Scans QR codes with the camera through ZBar. Each preview frame is scanned as a grayscale image.
 * On a hit, the preview stops and the text is checked against the expected pattern. A valid code
 * that the vendor lookup does not return opens ActivityQrCode for registration; otherwise a toast
 * shows and scanning restarts a second later. The camera is opened in onCreate, released in
 * onPause and reopened in onResume. A self-repeating autofocus loop runs while previewing is true.
 */
package com.zalrinor.user;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import api.v1.ApiV1Vendors;

import com.zalrinor.common.android.ActivityBaseVendor;
import com.zalrinor.common.android.CameraPreview;

import common.android.utils.AlertDialogUtil;
import common.android.utils.HandlerUtil;
import common.android.utils.ToastUtil;
import common.basic.interfaces.ICallback;
import common.basic.logs.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import models.QrCode;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class ActivityQrCodeCamera extends ActivityBaseVendor
{
	private Camera mCamera;
	private CameraPreview mPreview;
	private Handler autoFocusHandler;

	ImageScanner scanner;

	private boolean barcodeScanned = false;
	private boolean previewing = true;

	static 
	{
		// Runs once when the class is initialized, so the native library is loaded before any
		// scanner is built.
		System.loadLibrary("iconv");
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_recogition);
		((TextView)findViewById(R.id.qrCodeText)).setText("Register a new QR Code");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		$.id(R.id.imageViewQuickQrClose).clicked(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		autoFocusHandler = new Handler();
		mCamera = getCameraInstance();

		if (mCamera == null)
		{
			AlertDialogUtil.ok(getContext(), R.string.app_name, R.string.cameraNotFound, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					finish();
				}
			});
		}
		else
		{
			/* Instance barcode scanner */
			scanner = new ImageScanner();
			// A density of 3 on both axes scans every third column and row, trading some accuracy
			// for speed.
			scanner.setConfig(0, Config.X_DENSITY, 3);
			scanner.setConfig(0, Config.Y_DENSITY, 3);

			mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
			FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
			preview.addView(mPreview, 0);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override public void onPause()
	{
		super.onPause();
		// Releasing here frees the camera for other apps; onResume reopens it through initCamera.
		releaseCamera();
	}

	@Override public void onResume()
	{
		super.onResume();
		initCamera();
	}

	private void initCamera()
	{
		try
		{
			// It rebuilds only after a release. On the first resume after onCreate the camera is
			// already open, so nothing happens. Without a scanner onCreate found no camera, and its
			// dialog closes the screen.
			if (mCamera == null && scanner != null)
			{
				barcodeScanned = false;
				previewing = true;

				autoFocusHandler = new Handler();
				mCamera = getCameraInstance();
				// Another app may hold the camera; the next resume tries again.
				if (mCamera == null)
				{
					ToastUtil.showLong(getContext(), R.string.cameraNotFound);
					return;
				}

				mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
				FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
				preview.addView(mPreview, 0);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void releaseCamera()
	{
		if (mCamera != null)
		{
			previewing = false;
			// The callback is cleared before release so no frame reaches previewCb for a released
			// camera. Setting mCamera to null is what lets initCamera rebuild.
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
			FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
			preview.removeView(mPreview);
			mPreview.getHolder().removeCallback(mPreview);
			mPreview = null;
		}
	}

	private void restartScan()
	{
		// Scanning resumes after one second, and only if the flag is still set and the camera was
		// not released meanwhile. When one frame holds several symbols, each posts a restart, but
		// the first clears the flag so the rest do nothing.
		HandlerUtil.postDelayed(1000, new Runnable()
		{
			@Override
			public void run()
			{
				if (barcodeScanned && mCamera != null)
				{
					barcodeScanned = false;
					mCamera.setPreviewCallback(previewCb);
					mCamera.startPreview();
					previewing = true;
					mCamera.autoFocus(autoFocusCB);
				}
			}
		});
	}

	/** A safe way to get an instance of the Camera object. */
	public static Camera getCameraInstance()
	{
		Camera c = null;
		try
		{
			// Camera.open takes the first back-facing camera and returns null if there is none. A
			// thrown exception, for example when the camera is in use, is logged and also gives
			// null.
			c = Camera.open();
		}
		catch (Exception e)
		{
			Logger.e(e);
		}
		return c;
	}

	private Runnable doAutoFocus = new Runnable()
	{
		public void run()
		{
			// Ends the focus loop once a code is found or the camera is released; restartScan
			// starts it again.
			if (previewing)
				mCamera.autoFocus(autoFocusCB);
		}
	};

	Camera.PreviewCallback previewCb = new Camera.PreviewCallback()
	{
		public void onPreviewFrame(byte[] data, Camera camera)
		{
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size size = parameters.getPreviewSize();

			// The default preview format begins with the luminance plane, which Y800 reads
			// directly as grayscale.
			Image barcode = new Image(size.width, size.height, "Y800");
			barcode.setData(data);

			int result = scanner.scanImage(barcode);

			if (result != 0)
			{
				previewing = false;
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();

				SymbolSet syms = scanner.getResults();
				for (Symbol sym : syms)
				{
					final String qr = sym.getData();
					if (getQrCodeNumber(qr) != null)
					{
						// Any lookup failure, not only a missing code, opens registration and
						// closes this screen. A success means the code already exists, so scanning
						// restarts.
						ApiV1Vendors.getQrCode(getContext(), qr, new ICallback<QrCode>()
						{
							@Override public void onSuccess(QrCode qrCode)
							{
								ToastUtil.showShort(getContext(), "QR Code already exists : " + qrCode);
								restartScan();
							}

							@Override public void onFail(Exception e)
							{
								activityLauncher.startActivityForResult(ActivityQrCode.createIntent(getContext(), qr));
								finish();
							}
						});
					}
					else
					{
						ToastUtil.showShort(getContext(), "Invalid QR Code : " + qr);
						restartScan();
					}
					// Set long before the delayed restart runs, which needs the flag to be true.
					barcodeScanned = true;
				}
			}
		}
	};

	Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback()
	{
		public void onAutoFocus(boolean success, Camera camera)
		{
			// Each focus attempt, successful or not, schedules the next one a second later.
			autoFocusHandler.postDelayed(doAutoFocus, 1000);
		}
	};

	private String getQrCodeNumber(String qr)
	{
		// matches requires the whole text to fit, so only the fixed host path followed by exactly
		// 16 or 17 digits returns those digits; 15 or 18 digits, or any extra text, gives null.
		Pattern pattern = Pattern.compile("https://qr-host.example/qr/(\\d{16}|\\d{17})");
		Matcher matcher = pattern.matcher(qr);
		return !matcher.matches() ? null : matcher.group(1);
	}
}

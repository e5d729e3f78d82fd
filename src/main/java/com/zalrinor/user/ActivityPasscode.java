/*
 * Lets the user turn a passcode on, turn it off or change it. Each action opens the passcode entry
 * screen through activityLauncher and continues in a chain of nested result callbacks. Server
 * checks and updates go through ApiV1Users, and each reports back asynchronously through an
 * ICallback. updatePasscodeStatus asks the server whether a passcode is set and shows only the
 * matching buttons, so it runs on every resume and after each successful change. Changing a
 * passcode reuses the turn-on flow once the old passcode has been verified.
 */
package com.zalrinor.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import api.v1.ApiV1Users;

import com.zalrinor.common.android.ActivityBaseUser;
import com.zalrinor.common.android.ActivityPasscodeInput;

import common.android.helpers.ActivityResultCallback;
import common.android.utils.ToastUtil;
import common.basic.interfaces.ICallback;
import common.basic.logs.Logger;
import common.basic.utils.StringUtil;

public class ActivityPasscode extends ActivityBaseUser
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passcode);
		TopMenuLogicUser.init(this);
		setTitle("Passcode");

		// Turning on asks for the passcode twice. The first entry is kept, compared with the
		// second, and only a match is sent to the server.
		$.id(R.id.buttonTurnPasscodeOn).clicked(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				activityLauncher.startActivityForResult(
						ActivityPasscodeInput.createIntent(getContext(), ActivityPasscodeInput.Type.User, "Set Passcode", "Enter Your Passcode", ""),
						new ActivityResultCallback()
						{
							@Override protected void onActivityResultOk(Intent intent)
							{
								// Final so the inner confirm callback can capture it and compare
								// it after the second entry returns.
								final String passcode = ActivityPasscodeInput.getPasscode(intent);

								activityLauncher.startActivityForResult(
										ActivityPasscodeInput.createIntent(getContext(), ActivityPasscodeInput.Type.User, "Set Passcode", "Re-Enter Your Passcode", ""),
										new ActivityResultCallback()
										{
											@Override protected void onActivityResultOk(Intent intent)
											{
												String passcodeConfirm = ActivityPasscodeInput.getPasscode(intent);

												// On a mismatch nothing is sent and the flow ends,
												// so the user must press the button again; entering
												// 1234 and then 1243 only shows this toast.
												if (!StringUtil.equals(passcode, passcodeConfirm))
												{
													ToastUtil.showLong(getContext(), "Passcodes are not matched.");
												}
												else
												{
													ApiV1Users.setPasscode(getContext(), passcode, new ICallback<String>()
													{
														@Override public void onSuccess(String s)
														{
															ToastUtil.showLong(getContext(), "Succeed.");
															// The status is read again from the server rather
															// than assumed, so the buttons switch only once the
															// server reports the new state.
															updatePasscodeStatus();
														}

														@Override public void onFail(Exception e)
														{
															ToastUtil.showLong(getContext(), "Failed");
														}
													});
												}
											}

											@Override protected void onActivityResultNotOk(int resultCode, Intent intent)
											{
												// A non-OK result from the confirm entry only logs;
												// no toast is shown and no server call is made.
												Logger.e();
											}
										}
								);
							}

							@Override protected void onActivityResultNotOk(int resultCode, Intent intent)
							{
								Logger.e();
							}
						}
				);
			}
		});

		// Turning off first checks the entered passcode with the server and sends the update only
		// when the check returns true.
		$.id(R.id.buttonTurnPasscodeOff).clicked(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				activityLauncher.startActivityForResult(
						ActivityPasscodeInput.createIntent(getContext(), ActivityPasscodeInput.Type.User, "Turn Off Passcode", "Enter Your Passcode", ""),
						new ActivityResultCallback()
						{
							@Override protected void onActivityResultOk(Intent intent)
							{
								String passcode = ActivityPasscodeInput.getPasscode(intent);

								{
									ApiV1Users.isPasscodeCorrect(getContext(), passcode, new ICallback<Boolean>()
									{
										@Override public void onSuccess(Boolean aBoolean)
										{
											if (aBoolean)
											{
												// An empty passcode is sent; the buttons then follow
												// whatever isPasscodeOn reports afterwards.
												ApiV1Users.setPasscode(getContext(), "", new ICallback<String>()
												{
													@Override public void onSuccess(String s)
													{
														ToastUtil.showLong(getContext(), "Succeed.");
														updatePasscodeStatus();
													}

													@Override public void onFail(Exception e)
													{
														ToastUtil.showLong(getContext(), "Failed");
													}
												});
											}
											else
											{
												ToastUtil.showLong(getContext(), "incorrect passcode.");
											}
										}

										@Override public void onFail(Exception e)
										{
											ToastUtil.showLong(getContext(), "Failed");
										}
									});
								}
							}

							@Override protected void onActivityResultNotOk(int resultCode, Intent intent)
							{
								Logger.e();
							}
						}
				);
			}
		});

		// Changing verifies the old passcode, then hands over to the turn-on handler, so the new
		// passcode goes through the same enter, confirm and setPasscode steps.
		$.id(R.id.buttonChangePasscode).clicked(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				activityLauncher.startActivityForResult(
						ActivityPasscodeInput.createIntent(getContext(), ActivityPasscodeInput.Type.User, "Change Passcode", "Enter Your Old Passcode", ""),
						new ActivityResultCallback()
						{
							@Override protected void onActivityResultOk(Intent intent)
							{
								String passcode = ActivityPasscodeInput.getPasscode(intent);

								{
									ApiV1Users.isPasscodeCorrect(getContext(), passcode, new ICallback<Boolean>()
									{
										@Override public void onSuccess(Boolean aBoolean)
										{
											if (aBoolean)
											{
												// Show New Passcode Input Activity
												$.id(R.id.buttonTurnPasscodeOn).click();
											}
											else
											{
												ToastUtil.showLong(getContext(), "incorrect passcode.");
											}
										}

										@Override public void onFail(Exception e)
										{
											ToastUtil.showLong(getContext(), "Failed");
										}
									});
								}
							}

							@Override protected void onActivityResultNotOk(int resultCode, Intent intent)
							{
								Logger.e();
							}
						}
				);
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Refreshing here covers returning from the entry screens and any change made while this
		// screen was in the background.
		updatePasscodeStatus();
	}

	private void updatePasscodeStatus()
	{
		ApiV1Users.isPasscodeOn(getContext(), new ICallback<Boolean>()
		{
			@Override public void onSuccess(Boolean isPasscodeOn)
			{
				// When on, only Off shows and Change is enabled; when off, only On shows and
				// Change is disabled, so Change can start only with a passcode set.
				if (isPasscodeOn)
				{
					$.id(R.id.buttonTurnPasscodeOn).gone();
					$.id(R.id.buttonTurnPasscodeOff).visible();
					$.id(R.id.buttonChangePasscode).enabled(true);
				}
				else
				{
					$.id(R.id.buttonTurnPasscodeOn).visible();
					$.id(R.id.buttonTurnPasscodeOff).gone();
					$.id(R.id.buttonChangePasscode).enabled(false);
				}
			}

			@Override public void onFail(Exception e)
			{
				// On failure the buttons keep their layout state or the state from the last
				// successful read.
				Logger.e(e);
			}
		});
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override public void onBackPressed()
	{
		super.onBackPressed();
	}

	private String getTextButtonTurnPasscodeOnOff(boolean isPasscodeOn)
	{
		return isPasscodeOn ? "Turn Passcode Off" : "Turn Passcode On";
	}

	private int getColorButtonChangePasscode(boolean isPasscodeOn)
	{
		return isPasscodeOn ? Color.BLACK : 0xff777777;
	}
}

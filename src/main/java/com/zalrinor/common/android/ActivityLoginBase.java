/*
 * Login screen offering email/password, Facebook and Google+ sign-in, each ending in an ApiV1Auths
 * call. On success, every path opens the subclass's main activity and finishes. onCreate wires the
 * buttons and builds the PlusClient and progress dialog. Google sign-in then advances through
 * onConnectionFailed, onActivityResult and onConnected, and onActivityResult offers each result to
 * the active Facebook Session first. When the server answers "not_exist_account" to a social
 * login, the subclass's join screen opens with that account's email. The last typed email is kept
 * in shared preferences and preselected on the next launch.
 */
package com.zalrinor.common.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import api.v1.ApiV1Auths;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;

import common.android.Config;
import common.android.extensions.ActivityBase;
import common.android.helpers.ActivityResultCallback;
import common.android.utils.ActivityUtil;
import common.android.utils.AlertDialogUtil;
import common.android.utils.AndroidHttpClientUtilException;
import common.android.utils.SharedPreferencesUtil;
import common.android.utils.ThreadUtil;
import common.android.utils.ToastUtil;
import common.android.utils.ViewUtil;
import common.basic.interfaces.ICallback;
import common.basic.logs.Logger;
import common.basic.utils.StringUtil;

import java.io.IOException;
import java.util.Arrays;

import models.Account;
import models.OAuthFacebook;
import models.OAuthGoogle;

public abstract class ActivityLoginBase extends ActivityBase implements
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {

	/**
	 * Request code for startResolutionForResult; onActivityResult retries the Google connection
	 * only when this code comes back with RESULT_OK.
	 */
	private static final int REQUEST_CODE_RESOLVE_ERR = 9000;

	/**
	 * Shown when the Google button connects with no stored failure; onConnectionFailed uses
	 * isShowing to tell a user-started sign-in from a background failure, and onConnected and
	 * onDisconnected dismiss it.
	 */
	private ProgressDialog mConnectionProgressDialog;
	private PlusClient mPlusClient;
	/**
	 * Last failure from onConnectionFailed, kept so a later button press can start its resolution
	 * at once; cleared after a successful resolution or when the resolution intent cannot be sent.
	 */
	private ConnectionResult mConnectionResult;

	/**
	 * Shared preferences name under which the "email" key is stored.
	 */
	public final static String preferenceName = "NB";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_base);

		// Select-all on the prefilled email lets typing replace it in one go.
		String emailSaved = SharedPreferencesUtil.get(getActivity(),
				preferenceName, "email", "");
		if (!StringUtil.isNullOrEmpty(emailSaved)) {
			ViewUtil.setSelectionAll($$.id(R.id.editTextEmail).text(emailSaved)
					.getEditText());
		}

		$$.id(R.id.buttonSignIn).click(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String email = $$.id(R.id.editTextEmail).text();
				String password = $$.id(R.id.editTextPassword).text();

				// Saved before the login call and regardless of its outcome, so the next onCreate
				// prefills it even after a failed login.
				SharedPreferencesUtil.put(getActivity(), preferenceName,
						"email", email);

				ApiV1Auths.login(getContext(), email, password,
						new ICallback<models.Account>() {
							@Override
							public void onSuccess(Account t) {
								// Finishing after starting the main activity keeps the login
								// screen off the back stack.
								startActivity(new Intent(getContext(),
										getClassActivityMain()));
								finish();
							}

							@Override
							public void onFail(Exception e) {
								ToastUtil.showLong(getContext(), "Login Failed.");
							}
						});
			}
		});

		$$.id(R.id.buttonFacebook).click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// openActiveSession
				final Session.StatusCallback statusCallback = new Session.StatusCallback() {
					@Override
					public void call(final Session session, SessionState state,
							Exception exception) {
						Logger.e(session.isOpened());
						// The status callback can fire for several state changes; only an opened
						// session issues the /me request.
						if (session.isOpened()) {
							Request request = Request.newMeRequest(session,
									new Request.GraphUserCallback() {
										@Override
										public void onCompleted(final GraphUser user,
												Response response) {
											Logger.e(user);
											if (user != null) {
												// The Facebook session token is exchanged for a
												// server login.
												ApiV1Auths
														.loginByFacebookAccessToken(
																getContext(),
																session.getAccessToken(),
																new ICallback<models.OAuthFacebook>() {
																	@Override
																	public void onSuccess(
																			models.OAuthFacebook t) {
																		startActivity(new Intent(
																				getContext(),
																				getClassActivityMain()));
																		finish();
																	}

																	@Override
																	public void onFail(
																			Exception e) {
																		String message = AndroidHttpClientUtilException
																				.getMessage(e);
																		// "not_exist_account" means the server has no
																		// account for this Facebook user, so registration
																		// starts prefilled with the Graph user's email; any
																		// other error shows a dialog, using "Login Failed."
																		// when the message is null.
																		if (StringUtil
																				.equals(message,
																						"not_exist_account")) {
																			String email = (String) user
																					.asMap()
																					.get("email");
																			startActivityJoin(email);
																		} else {
																			AlertDialogUtil
																					.ok(getContext(),
																							R.string.app_name,
																							StringUtil
																									.isNull(message,
																											"Login Failed."));
																		}
																	}
																});
											}
										}
									});
							// Limits /me to email and name; the email is what the join path needs,
							// and the fields must be set before executeAsync.
							Bundle params = request.getParameters();
							params.putString("fields", "email,name");
							request.setParameters(params);
							request.executeAsync();
						}
					}
				};
				// Passing true allows the login UI to appear, and the "email" read permission is
				// what lets the Graph user carry an email.
				Session.openActiveSession(getActivity(), true,
						Arrays.asList("email"), statusCallback);
			}
		});

		$$.id(R.id.buttonGoogle).click(new View.OnClickListener() {
			public void onClick(View v) {
				// connect() is asynchronous; with no stored failure, the dialog is shown so the
				// next onConnectionFailed treats it as user-started. Otherwise the stored failure
				// is resolved right away. If its intent cannot be sent, it is cleared and a plain
				// reconnect follows.
				if (!mPlusClient.isConnected()) {
					mPlusClient.connect();
					if (mConnectionResult == null) {
						mConnectionProgressDialog.show();
					} else {
						try {
							mConnectionResult.startResolutionForResult(
									getActivity(), REQUEST_CODE_RESOLVE_ERR);
						} catch (IntentSender.SendIntentException e) {
							Logger.e(e);
							mConnectionResult = null;
							mPlusClient.connect();
						}
					}
				}
			}
		});

		$$.id(R.id.buttonForgotPassword).click(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityUtil.openUrl(getActivity(),
						Config.getServerUrl(getContext()) + "/Join/findPassword");
			}
		});

		$$.id(R.id.buttonCreateNewAccount).click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonCreateNewAccountClicked();
			}
		});

		// Built before any click can run; the Google button handler and onStop both dereference
		// it. The same three scopes are requested again as an OAuth2 token in onConnected.
		mPlusClient = new PlusClient.Builder(this, this, this).setActions(
				"http://schemas.google.com/AddActivity",
				"http://schemas.google.com/BuyActivity").setScopes(
				"https://www.googleapis.com/auth/userinfo.email",
				"https://www.googleapis.com/auth/plus.login",
				"https://www.googleapis.com/auth/plus.me")
				.build();

		mConnectionProgressDialog = new ProgressDialog(this);
		mConnectionProgressDialog.setMessage("Signing in...");
	}

	/**
	 * Overridable hook; by default it opens the join screen with an empty email.
	 */
	protected void onButtonCreateNewAccountClicked() {
		startActivityJoin("");
	}

	/**
	 * Opens the subclass's join intent through activityLauncher; RESULT_OK ends this screen with
	 * finishOk, while any other result leaves the login screen open.
	 */
	private void startActivityJoin(String email) {
		activityLauncher.startActivityForResult(
				getIntentActivityJoin(email),
				new ActivityResultCallback() {
					@Override
					protected void onActivityResultOk(Intent data) {
						finishOk();
					}

					@Override
					protected void onActivityResultNotOk(int resultCode,
							Intent data) {

					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);

		// The Facebook session gets the result first; if it consumes it, returning early keeps the
		// Google branch from reacting to it.
		Session session = Session.getActiveSession();
		if (session != null) {
			boolean handledBySession = session.onActivityResult(this, requestCode,
					responseCode, intent);
			if (handledBySession) {
				return;
			}
		}

		// Only a successful resolution retries; the stored failure is cleared so the next button
		// press does not try to resolve it again.
		if (requestCode == REQUEST_CODE_RESOLVE_ERR
				&& responseCode == RESULT_OK) {
			mConnectionResult = null;
			mPlusClient.connect();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Disconnected on every stop; a new connect comes only from the Google button or a
		// resolution result.
		mPlusClient.disconnect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (mConnectionProgressDialog.isShowing()) {
			// The user clicked the sign-in button already. Start to resolve
			// connection errors. Wait until onConnected() to dismiss the
			// connection dialog.
			if (result.hasResolution()) {
				try {
					result.startResolutionForResult(this,
							REQUEST_CODE_RESOLVE_ERR);
				} catch (IntentSender.SendIntentException e) {
					mPlusClient.connect();
				}
			} else {
				// Nothing can resolve it, so this sign-in ends here.
				mConnectionProgressDialog.dismiss();
				ToastUtil.showLong(getContext(), "Login Failed.");
			}
		}

		// result수신내용 저장
		mConnectionResult = result;
	}

	@Override
	public void onConnected(Bundle bundle) {
		// Ends the sign-in started by the button, which onConnectionFailed left showing while
		// resolving.
		mConnectionProgressDialog.dismiss();
		String accountName = mPlusClient.getAccountName();
		Toast.makeText(this, accountName + " is connected.", Toast.LENGTH_LONG)
				.show();

		// GoogleAuthUtil.getToken blocks, so the token fetch runs off the UI thread; the scope
		// string is "oauth2:" followed by the three scopes joined with spaces.
		ThreadUtil.runOnNotUiThread("accessToken", new Runnable() {
			@Override
			public void run() {
				try {
					String token = GoogleAuthUtil.getToken(
							getContext(),
							mPlusClient.getAccountName(),
							"oauth2:" + StringUtil.join(" ",
									"https://www.googleapis.com/auth/userinfo.email",
									"https://www.googleapis.com/auth/plus.login",
									"https://www.googleapis.com/auth/plus.me"));
					ApiV1Auths.loginByGoogleAccessToken(getContext(), token, new ICallback<models.OAuthGoogle>() {
						@Override
						public void onSuccess(OAuthGoogle t) {
							startActivity(new Intent(
									getContext(),
									getClassActivityMain()));
							finish();
						}

						@Override
						public void onFail(Exception e) {
							String message = AndroidHttpClientUtilException.getMessage(e);
							// Same rule as the Facebook path, except the Google account name
							// serves as the registration email.
							if (StringUtil.equals(message,
									"not_exist_account")) {
								String email = mPlusClient.getAccountName();
								startActivityJoin(email);
							} else {
								AlertDialogUtil
										.ok(getContext(),
												R.string.app_name,
												StringUtil
														.isNull(message,
																"Login Failed."));
							}
						}
					});
				} catch (IOException e) {
					// Token failures are only logged; no message reaches the user and the dialog
					// is already dismissed.
					Logger.e(e);
				} catch (GoogleAuthException e) {
					Logger.e(e);
				}
			}
		});
	}

	@Override
	public void onDisconnected() {
		Logger.d("disconnected");
		mConnectionProgressDialog.dismiss();
	}



	/**
	 * Subclasses supply the main activity opened after login and the join intent for a given
	 * email.
	 */
	public abstract Class<? extends Activity> getClassActivityMain();
	public abstract Intent getIntentActivityJoin(String email);



}

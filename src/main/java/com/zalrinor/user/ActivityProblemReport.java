/*
 * Sends a subject and a problem description to the server and closes with an OK result once the
 * server accepts them. On failure, the exception's message is shown as a short toast and the form
 * stays open with its text, so the user can send again.
 */
package com.zalrinor.user;

import android.os.Bundle;
import android.view.View;

import api.v1.ApiV1Users;

import com.zalrinor.common.android.ActivityBaseUser;

import common.android.utils.AndroidHttpClientUtilException;
import common.android.utils.ToastUtil;
import common.basic.interfaces.ICallback;

public class ActivityProblemReport extends ActivityBaseUser
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem_report);
		TopMenuLogicUser.init(this);
		setTitle("Problem Report");

		$$.id(R.id.buttonSend).click(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both fields are sent as typed; this screen does not check whether they are
				// empty.
				String subject = $$.id(R.id.editTextSubject).text();
				String problem = $$.id(R.id.editTextProblem).text();

				ApiV1Users.problemReport(getContext(), subject, problem, new ICallback<Boolean>()
				{
					@Override public void onSuccess(Boolean aBoolean)
					{
						ToastUtil.showShort(getContext(), R.string.succeed);
						finishOk();
					}

					@Override public void onFail(Exception e)
					{
						String message = AndroidHttpClientUtilException.getMessage(e);
						ToastUtil.showShort(getContext(), message);
					}
				});
			}
		});

	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override public void onBackPressed()
	{
		super.onBackPressed();
	}
}

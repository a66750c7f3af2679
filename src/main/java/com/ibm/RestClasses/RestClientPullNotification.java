/*
 * Adds no behaviour: its constructor hands url and context straight to RestClient, so requests run
 * exactly as there.
 */
package com.ibm.RestClasses;

import android.content.Context;

/**
 * The client the daily notification check (pullnotifications.MyService) uses; it does the same
 * work as RestClient.
 */
public class RestClientPullNotification extends RestClient
{
	public RestClientPullNotification(String url, Context context)
	{
		super(url, context);
	}
}

/*
 * Collects name/value params, then Execute sends one GET or POST over HttpURLConnection and stores
 * the reply's code and body bytes in fields that the getters read afterwards. Params must be added
 * before Execute, because it encodes them once into a single string. That string becomes the query
 * string for GET or the request body for POST. Until an Execute gets as far as storing the reply,
 * both body getters return null.
 */
package com.ibm.RestClasses;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Sends one request and keeps the whole body of a successful reply, which getResponse gives as
 * text and getInstream as a stream. Execute throws when the server can't be reached; the body
 * then stays null. A reply of 400 or above keeps its code and an empty body.
 */
public class RestClient
{
	private String url;
	/**
	 * Ordered name/value pairs. Duplicates are kept and sent in the order they were added.
	 */
	private ArrayList<String[]> params = new ArrayList<String[]>();
	private int responseCode;
	/**
	 * Stays null until an Execute completes. A reply of 400 or above stores an empty array, not
	 * null.
	 */
	private byte[] response;

	public RestClient(String url, Context context)
	{
		this.url = url;
	}

	public void AddParam(String name, String value)
	{
		params.add(new String[] { name, value });
	}

	/**
	 * GET appends the params to the URL as a query string; POST sends them form-encoded.
	 */
	public void Execute(RequestMethod method) throws Exception
	{
		StringBuilder query = new StringBuilder();
		for (String[] param : params)
		{
			// The separator goes only between pairs, so pairs a=1 and b=2 give "a=1&b=2".
			if (query.length() > 0)
				query.append('&');
			query.append(URLEncoder.encode(param[0], "UTF-8")).append('=').append(URLEncoder.encode(param[1], "UTF-8"));
		}
		String address = url;
		// If the URL already has a query, the params are joined with "&": a URL ending "?x=1" plus
		// a=1 ends "?x=1&a=1".
		if (method == RequestMethod.GET && query.length() > 0)
			address += (url.indexOf('?') < 0 ? "?" : "&") + query;

		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		try
		{
			// Any method other than POST leaves the connection at its default GET and writes no
			// body.
			if (method == RequestMethod.POST)
			{
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				// Writing the body happens before getResponseCode, which sends the request and
				// waits for the reply.
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			int code = connection.getResponseCode();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// Error replies are not read, so the body stays empty.
			if (code < 400)
			{
				InputStream in = connection.getInputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;)
					body.write(buffer, 0, n);
				in.close();
			}
			// Both fields are set only after the body has been fully read. If reading throws, the
			// values from the previous call remain.
			responseCode = code;
			response = body.toByteArray();
		}
		finally
		{
			// Runs on exceptions too, so the connection is released on every path.
			connection.disconnect();
		}
	}

	public int getResponseCode()
	{
		return responseCode;
	}

	public String getResponse()
	{
		// Decoded as UTF-8 whatever charset the server declared.
		return response == null ? null : new String(response, StandardCharsets.UTF_8);
	}

	public InputStream getInstream()
	{
		// Each call returns a new stream over the same bytes, so the body can be read more than
		// once.
		return response == null ? null : new ByteArrayInputStream(response);
	}
}

/*
 * Base for the request classes. Each instance gets its own Apache DefaultHttpClient with
 * one-minute connect and read timeouts, a url that starts at DEFAULTPREFIX for subclasses to
 * extend, and an empty form-parameter list. Subclasses implement connect to run the request, and
 * the three save hooks do nothing here unless overridden.
 */
package com.jy365.jinhuazhuanji.http;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public abstract  class  HttpAppInterface {
	/**
	 * Subclasses append query parameters to this in their constructors, after this initializer has
	 * run.
	 */
	public String url = GobalConstants.URL.DEFAULTPREFIX;
	public DefaultHttpClient lClient;
	public List<NameValuePair> lNameValuePairs;
	Context context;
	public HttpAppInterface(Context context) {
		this.context = context;
		// 1000*60*1 is 60000 ms, so both the connection and the socket timeout are one minute.
		int timeoutConnection = 1000*60*1;
        int timeoutSocket = 1000*60*1;
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		lClient = new DefaultHttpClient(httpParameters);
		lNameValuePairs = new ArrayList<NameValuePair>();
	}

	public abstract Object connect();

	public void saveConnectlog(String pUrl) {
	}

	public void saveResultlog(String result, String pUrl) {
	}

	public void saveStatusCode(int statusCode, String pUrl) {
	}
}

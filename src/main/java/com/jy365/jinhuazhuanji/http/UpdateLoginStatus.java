/*
 * Reports a user's login state and device to the UpdateLoginStatus method by a POST that carries
 * userid, islogin and Mac in the query string and has no body. connect returns the body lines
 * joined without separators, or an empty string on a non-200 status or an exception. The finally
 * block passes the text read so far to saveResultlog and shuts down the client, so each request
 * needs a new instance.
 */
package com.jy365.jinhuazhuanji.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;

public class UpdateLoginStatus extends HttpAppInterface {

	public UpdateLoginStatus(String UserID, String islogin, String mac) {

		super(null);
		url = url
				+ "?method="
				+ GobalConstants.Method.UpdateLoginStatus
				+ "&userid=" + UserID
				+ "&islogin=" + islogin
				+ "&Mac=" + mac;

		Log.e("UpdateLoginStatus", "--->" + url);
	}

	@Override
	public String connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		String Result = "";
		try {
			HttpPost lHttpPost = new HttpPost(url);
			HttpResponse response = lClient.execute(lHttpPost);
			saveStatusCode(response.getStatusLine().getStatusCode(), url);
			if (200 == response.getStatusLine().getStatusCode()) {
				InputStream instream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, "UTF-8"));
				String sResponse;
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}

				Result = s.toString();

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(s.toString(), url);
			lClient.getConnectionManager().shutdown();
		}

		return Result;
	}

}

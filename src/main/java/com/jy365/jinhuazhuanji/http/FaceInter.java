/*
 * Builds a GET request for the SetUserExamPhoto method with a userid query parameter and returns
 * the response body as one string. connect joins the body lines without separators and returns an
 * empty string when the status is not 200 or an exception occurs. It shuts down the client in
 * finally, after which the client cannot run another request, so each request needs a new
 * instance.
 */
package com.jy365.jinhuazhuanji.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class FaceInter extends HttpAppInterface {

	public FaceInter(String userid) {

		super(null);
		url = url
				+ "?method="
				+ GobalConstants.Method.SetUserExamPhoto
				+ "&userid=" + userid;

		Log.e("SetUserExamPhoto", "--->" + url);
	}

	@Override
	public String connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		String Result = "";
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = lClient.execute(httpGet);
			saveStatusCode(response.getStatusLine().getStatusCode(), url);
			if (200 == response.getStatusLine().getStatusCode()) {
				InputStream instream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, "UTF-8"));
				String sResponse;
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
					Log.e("sssssssssss",s.toString());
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

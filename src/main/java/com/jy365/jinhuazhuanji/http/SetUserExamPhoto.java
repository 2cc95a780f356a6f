/*
 * Sends a POST with the user, exam and paper ids in the query string to the SetUserExamPhoto
 * method and parses the reply into a FaceInfo with the shared Gson instance. connect returns null
 * when the status is not 200 or any step throws. The finally block shuts down the client even
 * after a successful return, so each request needs a new instance.
 */
package com.jy365.jinhuazhuanji.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jy365.jinhuazhuanji.bean.FaceInfo;
import com.jy365.jinhuazhuanji.utils.GsonFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;

public class SetUserExamPhoto extends HttpAppInterface {

	public SetUserExamPhoto(String UserID, String exam_id,String paper_id) {
		super(null);

		url = url
				+ "?method="
				+ GobalConstants.Method.SetUserExamPhoto
				+ "&UserID=" + UserID
				+ "&exam_id=" + exam_id
				+ "&paper_id=" + paper_id;

		Log.e("SetUserExamPhoto", url);
	}


	@Override
	public FaceInfo connect() {
		StringBuilder s = new StringBuilder();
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
				Log.e("SetUserExamPhoto++", s.toString());

				Gson gson = GsonFactory.getGsonInstance();
				// fromJson throws on malformed JSON, and the catch then turns that into a null
				// result.
				Type type = new TypeToken<FaceInfo>() {
				}.getType();

				return gson.fromJson(s.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lClient.getConnectionManager().shutdown();
		}

		return null;
	}

}

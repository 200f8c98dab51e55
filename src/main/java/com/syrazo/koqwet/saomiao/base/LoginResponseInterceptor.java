/*
 * Verifies the signature on successful responses to URLs that ApiUrlChecker flags and rewrites
 * their JSON body before the caller sees it. After the request proceeds, intercept buffers the
 * body and, when its code is 200, compares objKey with SignatureUtil.sign of the data string. A
 * match adds data, parsed as an object, under obj. A mismatch, or JSON that cannot be parsed,
 * replaces the body with a code -1 login-failure message.
 */
package com.syrazo.koqwet.saomiao.base;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.syrazo.scan.util.ApiUrlChecker;
import com.syrazo.scan.util.SignatureUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录相关response拦截器 检查签名信息
 */
public class LoginResponseInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();

        Response response = chain.proceed(request);
        // Replaced only when a new body is built, so other URLs, unsuccessful statuses, null
        // bodies, non-200 codes and I/O errors all return the network response unchanged.
        Response finalResponse = response; // 用于修改 response

        // 检查是否是目标 API 请求且成功
        if (ApiUrlChecker.needsVerification(url) && response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                try {
                    BufferedSource source = responseBody.source();
                    source.request(Long.MAX_VALUE); // 读取所有内容
                    Buffer buffer = source.buffer();
                    Charset charset = StandardCharsets.UTF_8;
                    MediaType contentType = responseBody.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(StandardCharsets.UTF_8);
                    }

                    // 克隆 buffer 以便安全地读取字符串
                    Buffer bufferClone = buffer.clone();
                    // Reading the clone leaves the source buffer full, so an unchanged response
                    // can still be read by the caller.
                    String respBody = bufferClone.readString(charset);

                    JSONObject jsonObject = new JSONObject(respBody);
                    // optInt gives 0 when code is missing, so such bodies count as non-200 and
                    // pass through.
                    int code = jsonObject.optInt("code");

                    if (code == 200) {
                        String dataStr = jsonObject.optString("data");
                        String signStr = SignatureUtil.sign(dataStr);
                        String objKey = jsonObject.optString("objKey");

                        if (TextUtils.equals(objKey, signStr)) {
                            // Throws if data is not a JSON object, and the catch below then turns
                            // the response into the failure body.
                            jsonObject.put("obj", new JSONObject(dataStr));
                            ResponseBody newBody = ResponseBody.create(contentType, jsonObject.toString());
                            finalResponse = finalResponse.newBuilder()
                                    .body(newBody)
                                    .build();
                        } else {
                            Log.d("testXX", "=================登录失败，请检查您的账号信息！==================");
                            JSONObject jsonObjectError = new JSONObject();
                            jsonObjectError.put("code", -1);
                            jsonObjectError.put("msg", "登录失败，请检查您的账号信息！");
                            ResponseBody newBody = ResponseBody.create(contentType, jsonObjectError.toString());
                            finalResponse = finalResponse.newBuilder()
                                    .body(newBody)
                                    .build();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    finalResponse = loginFailedResponse(response, responseBody.contentType());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Log.i("ResponseInterceptor", "onHttpResultResponse: 响应体为空");
            }
        }

        return finalResponse;
    }

    /**
     * Keeps the original status and headers but swaps the body for a code -1 object with the
     * login-failure msg. Puts with literal non-null keys do not throw, so the ignored catch only
     * satisfies the checked exception.
     */
    private static Response loginFailedResponse(Response response, MediaType contentType) {
        JSONObject jsonObjectError = new JSONObject();
        try {
            jsonObjectError.put("code", -1);
            jsonObjectError.put("msg", "登录失败，请检查您的账号信息！");
        } catch (JSONException ignored) {
        }
        ResponseBody newBody = ResponseBody.create(contentType, jsonObjectError.toString());
        return response.newBuilder()
                .body(newBody)
                .build();
    }
}

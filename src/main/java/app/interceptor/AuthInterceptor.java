/*
 * Rewrites every outgoing request from the shared OkHttp client before it is sent. Credentials are
 * read from PrefsUtil through the App singleton on each request, so a login or logout takes effect
 * on the next call. Requests that are not multipart are always rebuilt as a form-encoded POST.
 */
package app.interceptor;

import app.utils.PrefsUtil;

import com.sylerix.staffy.walkthedog.App;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import java.io.IOException;

/**
 * 为请求附加 userId 与 token：multipart 请求放在 URL 参数中，
 * 其余请求在已登录时追加到表单内容末尾。
 */

public class AuthInterceptor implements Interceptor{
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        if (request.body().contentType()!=null&&request.body().contentType().type().equals("multipart")){
             // Passes the original multipart body through unchanged and adds the credentials only
             // as query parameters.
             return chain.proceed(builder
                    .url(request.url().newBuilder()
                            .addQueryParameter("userId", PrefsUtil.getString(App.getInstance().getApplicationContext(), "userId"))
                            .addQueryParameter("token",PrefsUtil.getString(App.getInstance().getApplicationContext(),"token"))
                            .build()
                    )
                    .post(request.body())
                    .build());
        }
        // Reads the existing form body as text so the credential pair can be appended to it as
        // plain text.
        String body = bodyToString(request.body());
        if (PrefsUtil.getString(App.getInstance().getApplicationContext(), "is_login").equals("A")) {
            FormBody newBody = new FormBody.Builder()
                    .add("userId", PrefsUtil.getString(App.getInstance().getApplicationContext(), "userId"))
                    .add("token", PrefsUtil.getString(App.getInstance().getApplicationContext(), "token"))
                    .build();
            // FormBody URL-encodes each name and value, so the pair is encoded the same way as the
            // form fields.
            String newBodyString = bodyToString(newBody);
            // For example, a body of "dogId=5" becomes "dogId=5&userId=…&token=…", while an empty
            // body becomes just "userId=…&token=…" with no leading "&".
            String joiner = body.length() > 0 ? "&" : "";
            body = body + joiner + newBodyString;
        }

        // The rebuilt body is always labelled form-urlencoded UTF-8, replacing whatever content
        // type the original body had.
        MediaType mediaType=MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");
       return chain.proceed(builder
                .post(RequestBody.create(mediaType, body))
                .build());
    }
    /**
     * Serializes the body into an okio Buffer and decodes it as UTF-8. A null body gives "", and
     * an IOException gives the literal text "did not work", which then becomes part of the
     * outgoing body.
     */
    public String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if (request != null) {
                request.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }
}

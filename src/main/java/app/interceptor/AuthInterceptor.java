package app.interceptor;

import app.utils.PrefsUtil;

import com.sylerix.staffy.walkthedog.App;

import ea.ad_2;
import ea.ak_2;
import ea.al_2;
import ea.as_2;
import ea.au_2;
import ea.ay_2;

import eh.e_2;

import java.io.IOException;

/**
 * 为请求附加 userId 与 token：multipart 请求放在 URL 参数中，
 * 其余请求在已登录时追加到表单内容末尾。
 */

public class AuthInterceptor implements ak_2{
    @Override
    public ay_2 a(ak_2.a_2 chain) throws IOException {
        as_2 request = chain.a();
        as_2.a_2 builder = request.f();
        ay_2 originalResponse = null;

        if (request.d().contentType()!=null&&request.d().contentType().a().equals("multipart")){
             originalResponse = chain.a(builder
                    .a(request.a().u()
                            .a("userId", PrefsUtil.getString(App.getInstance().getApplicationContext(), "userId"))
                            .a("token",PrefsUtil.getString(App.getInstance().getApplicationContext(),"token"))
                            .c()
                    )
                    .a(request.d())
                    .d());
             return originalResponse;
        }
        // A null body yields "", so bodyless POSTs still get the credentials appended below.
        String body = bodyToString(request.d());
        // Credentials are added only when the stored value is exactly "A". Otherwise the body is
        // resent unchanged.
        if (PrefsUtil.getString(App.getInstance().getApplicationContext(), "is_login").equals("A")) {
            ad_2 newBody = new ad_2.a_2()
                    .a("userId", PrefsUtil.getString(App.getInstance().getApplicationContext(), "userId"))
                    .a("token", PrefsUtil.getString(App.getInstance().getApplicationContext(), "token"))
                    .a();
            String newBodyString = bodyToString(newBody);
            // Avoids a leading "&". For example, "dogId=7" becomes "dogId=7&userId=...&token=...",
            // while an empty body becomes "userId=...&token=...".
            String joiner = body.length() > 0 ? "&" : "";
            body = body + joiner + newBodyString;
        }

        // The rebuilt body is always form-urlencoded UTF-8, whatever type the original request
        // declared.
        al_2 mediaType=al_2.a("application/x-www-form-urlencoded;charset=UTF-8");
       originalResponse = chain.a(builder
                .a(au_2.create(mediaType, body))
                .d());
        return originalResponse;
    }
    /**
     * Returns "" for null and the literal "did not work" if writing throws. The result is used
     * directly as body text.
     */
    public String bodyToString(final au_2 request) {
        try {
            final e_2 buffer = new e_2();
            if (request != null) {
                request.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.s();
        } catch (final IOException e) {
            return "did not work";
        }
    }
}

/*
 * Application subclass that runs once per process. It publishes itself as a static singleton,
 * configures the social sharing platforms and starts the push client. When a user is logged in, it
 * also registers the stored user id as the push alias. Results of the push calls arrive on the two
 * listener classes, which only log.
 */
package com.sylerix.staffy.walkthedog;

import android.app.Application;

import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsOptions;
import com.umeng.socialize.PlatformConfig;

import push.PushClient;
import com.sylerix.staffy.walkthedog.model.UserInfo;
import app.utils.CommonUtils;
import app.utils.LogUtils;
import app.utils.PrefsUtil;

public class App extends Application {

    UserInfo userInfo;

    private static App instance = null;

    /**
     * Returns null until onCreate has run, because the instance is assigned only there.
     */
    public static synchronized App getInstance() {

        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK setup so that code reached from those calls can already use
        // getInstance.
        instance = this;
        //设置微信appId和secret
        initSocialSdk();
        //初始化推送SDK
        initPush();
    }

    public void initSocialSdk(){
        PlatformConfig.setWeixin("","");
        PlatformConfig.setQQZone("","");
    }

    /**
     * userInfo is not assigned in this class, so this returns null unless other code in the
     * package sets the field.
     */
    public UserInfo getUserInfo(){
        return userInfo;
    }




    /**
     * The client is initialised before the subscribe and alias calls, which both go through it.
     * The subscribe call passes an empty topic array.
     */
    private void initPush(){
        PushClient.init(getApplicationContext());
        PushClient.subscribe(getApplicationContext(), new String[]{}, new TopicSubscribeListener(this));
        // The alias is bound only for a logged-in user, so after logging in it is registered only
        // on the next process start.
        if(CommonUtils.isLoggedIn(getApplicationContext())){
            String id = PrefsUtil.getString(getApplicationContext(), "userId");
            LogUtils.log(id+"");
            PushClient.setAlias(getApplicationContext(),PrefsUtil.getString(getApplicationContext(), "userId"), new AliasSetListener(this));
        }
    }

    private void initBugtags(){
        Bugtags.start("",this,2,new BugtagsOptions.Builder()
                .trackingLocation(true)//是否获取位置
                .trackingCrashLog(true)//是否收集crash
                .trackingConsoleLog(true)//是否收集控制台log
                .trackingUserSteps(true)//是否收集用户操作步骤
                .crashWithScreenshot(true)//是否获取截屏
                .versionName("1.0.1")
                .versionCode(1)
                .build());
    }

}

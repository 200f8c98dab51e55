package com.syrazo.koqwet.saomiao.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.syrazo.koqwet.saomiao.App;
import com.syrazo.koqwet.saomiao.R;
import com.syrazo.koqwet.saomiao.loginAndVip.model.ApiModel;
import com.syrazo.koqwet.saomiao.loginAndVip.model.User;
import com.syrazo.koqwet.saomiao.loginAndVip.model.UserEvent;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import rxhttp.wrapper.param.RxHttp;

/**
 * The signed-in user, kept in shared preferences so it outlives a restart. Every change posts a
 * UserEvent.
 */
public class UserManager {
    /**
     * Created eagerly, so all callers share this one instance.
     */
    private static final UserManager INSTANCE = new UserManager();
    private final Gson gson = new Gson();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on each call; the platform hands back the same instance for a name.
     */
    private SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        // Holding the key is what being signed in means: saveUser sets it and logout removes it.
        return prefs().contains("user");
    }

    /** The signed-in user, or null when nobody is signed in. */
    public User getUser() {
        // With no stored user the string is null and Gson answers null.
        return gson.fromJson(prefs().getString("user", null), User.class);
    }

    /**
     * Checks isLogin first so getUser is never dereferenced while it is null. The two methods
     * below follow the same rule.
     */
    public String getUserId() {
        return isLogin() ? getUser().getId() : "";
    }

    public boolean isVip() {
        return isLogin() && getUser().isVip() == 1;
    }

    public String getVipType() {
        return isLogin() ? getUser().getVipType() : "";
    }

    public void saveUser(User user) {
        // apply updates the in-memory copy at once, so listeners that read getUser on the event
        // see the new user.
        prefs().edit().putString("user", gson.toJson(user)).apply();
        EventBus.getDefault().post(new UserEvent());
    }

    public void logout() {
        prefs().edit().remove("user").apply();
        EventBus.getDefault().post(new UserEvent());
    }

    /**
     * Signs in again with the stored account to take up what the server now knows of the user
     * (their VIP state above all); an account the server refuses is signed out.
     */
    public void refreshLoginState() {
        if (!isLogin()) return;
        // Captured so the answer can be matched against the user still stored when it arrives.
        User user = getUser();
        RxHttp.postForm("api/doLoginOnNew")
                .add("appid", "YOUR_APP_ID")
                .add("username", user.getUsername())
                .add("pwd", user.getPassword())
                .add("loginType", user.getLoginType())
                .add("appname", App.getContext().getString(R.string.app_name))
                .add("packageName", App.getContext().getPackageName())
                .asClass(ApiModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // an answer for an account that has signed out meanwhile changes nothing
                    if (!isLogin() || !getUser().getUsername().equals(user.getUsername())) return;
                    // A refused account is signed out. A network error only prints, and the stored
                    // user stays as it is.
                    if (model.getCode() == 200) {
                        // Keeps the stored hash so the next refresh can sign in again.
                        model.getObj().setPassword(user.getPassword());
                        saveUser(model.getObj());
                    } else {
                        logout();
                    }
                }, Throwable::printStackTrace);
    }
}

/*
 * Plain pair of the signed-in User and its session token; TestServer.signIn reads both after a
 * login call and saves the user's id and the token in preferences.
 */
package com.sylerix.staffy.walkthedog.model;

import com.sylerix.staffy.walkthedog.model.BaseModel.User;

/**
 * Session returned by a login. The token is stored with the user's id and sent with later
 * requests; both stay null until set.
 */
public class Login {
    private User user;
    private String token;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

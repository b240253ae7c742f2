/*
 * Wraps one UserWithDog value in a field named user, with plain accessors.
 */
package com.sylerix.staffy.walkthedog.model;

import com.sylerix.staffy.walkthedog.model.BaseModel.UserWithDog;

public class UserCenter {
    UserWithDog user;

    public UserWithDog getUser() {
        return user;
    }

    public void setUser(UserWithDog user) {
        this.user = user;
    }
}

/*
 * Holds the reply to ApiManager.loginWithWechat: an access token with its type and lifetime, a
 * new-user flag and a nested profile of the signed-in user. Both the outer class and UserInfoDTO
 * are plain getter and setter holders with no checks. Boxed types leave a field null until
 * something sets it.
 */
package com.cms.newpay.api.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {

    /**
     * Nothing in the request path reads this field; the Authorization header comes from the token
     * UserManger returns.
     */
    private String accessToken;
    private String tokenType;
    /**
     * Boxed, so it must be null-checked before unboxing into an int.
     */
    private Integer expiresIn;
    /**
     * The accessors are named getIsNewUser and setIsNewUser; the Boolean they return must be
     * null-checked before use in a condition.
     */
    private Boolean isNewUser;
    private UserInfoDTO userInfo;

    public String getAccessToken() {
        return accessToken;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }

    public Boolean getIsNewUser() {
        return isNewUser;
    }

    public String getTokenType() {
        return tokenType;
    }

    public UserInfoDTO getUserInfo() {
        return userInfo;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresIn(Integer expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setIsNewUser(Boolean isNewUser) {
        this.isNewUser = isNewUser;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setUserInfo(UserInfoDTO userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Static nested and Serializable, so a LoginBean holding it can be serialized; a
     * non-serializable field type here would make that fail.
     */
    public static class UserInfoDTO implements Serializable {
        private String userId;
        private String nickname;
        private String avatar;
        /**
         * phone, email, gender and birthday are typed as Object, so their runtime type must be
         * checked before use.
         */
        private Object phone;
        private Object email;
        private Object gender;
        private Object birthday;
        /**
         * The expiry is an Object while membershipStatus is a String, so the two are read
         * differently; the status text is not interpreted here.
         */
        private Object membershipExpireTime;
        private String membershipStatus;
        /**
         * Times here are plain Strings and are not parsed into dates.
         */
        private String lastLoginTime;
        private String registrationTime;
        private String userStatus;
        public String getAvatar() {
            return avatar;
        }

        public Object getBirthday() {
            return birthday;
        }

        public Object getEmail() {
            return email;
        }

        public Object getGender() {
            return gender;
        }

        public String getLastLoginTime() {
            return lastLoginTime;
        }

        public Object getMembershipExpireTime() {
            return membershipExpireTime;
        }

        public String getMembershipStatus() {
            return membershipStatus;
        }

        public String getNickname() {
            return nickname;
        }

        public Object getPhone() {
            return phone;
        }

        public String getRegistrationTime() {
            return registrationTime;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserStatus() {
            return userStatus;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBirthday(Object birthday) {
            this.birthday = birthday;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public void setGender(Object gender) {
            this.gender = gender;
        }

        public void setLastLoginTime(String lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public void setMembershipExpireTime(Object membershipExpireTime) {
            this.membershipExpireTime = membershipExpireTime;
        }

        public void setMembershipStatus(String membershipStatus) {
            this.membershipStatus = membershipStatus;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPhone(Object phone) {
            this.phone = phone;
        }

        public void setRegistrationTime(String registrationTime) {
            this.registrationTime = registrationTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserStatus(String userStatus) {
            this.userStatus = userStatus;
        }
    }
}

package com.jaltedex.algofox.retrofit.ServiceResponse.Profile;

/**
 * Reply of the profile read and update calls: the profile under data, plus a message.
 */
public class GetProfileData {
    GetProfile data;
    String message;

    public GetProfileData(GetProfile data, String message) {
        this.data = data;
        this.message = message;
    }

    public GetProfile getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The fetched profile; the same object, edited, is sent back as the update body.
     */
    public static class GetProfile {
        String name;
        String username;
        String email;
        String mobile;

        public GetProfile(String name, String username, String email, String mobile) {
            this.name = name;
            this.username = username;
            this.email = email;
            this.mobile = mobile;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUsername() {
            return username;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}

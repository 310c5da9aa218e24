package com.jaltedex.algofox.retrofit.ServiceResponse.Profile;

/**
 * Wraps one GetSupport record that holds two int ids and eight contact strings, from phone through
 * whatsapp. Every field is set once in the constructor and only read afterwards, because neither
 * class has setters. GetSupport is an inner class, so creating it needs an enclosing
 * GetSupportData.
 */
public class GetSupportData {
    GetSupport data;

    public GetSupportData(GetSupport data) {
        this.data = data;
    }

    public GetSupport getData() {
        return data;
    }

    /**
     * Each contact value is kept as a raw string with no format check, so any of them may be empty
     * or null.
     */
    public class GetSupport{
        int id;
        int adminID;
        String phone;
        String email;
        String facebook;
        String twitter;
        String insta;
        String youtube;
        String linkedin;
        String whatsapp;

        /**
         * The eight String parameters come after the two ints in field order; swapping two of them
         * still compiles without error.
         */
        public GetSupport(int id, int adminID, String phone, String email, String facebook, String
                twitter, String insta, String youtube, String linkedin, String whatsapp) {
            this.id = id;
            this.adminID = adminID;
            this.phone = phone;
            this.email = email;
            this.facebook = facebook;
            this.twitter = twitter;
            this.insta = insta;
            this.youtube = youtube;
            this.linkedin = linkedin;
            this.whatsapp = whatsapp;
        }

        public int getId() {
            return id;
        }

        public int getAdminID() {
            return adminID;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getFacebook() {
            return facebook;
        }

        public String getTwitter() {
            return twitter;
        }

        public String getInsta() {
            return insta;
        }

        public String getYoutube() {
            return youtube;
        }

        public String getLinkedin() {
            return linkedin;
        }

        public String getWhatsapp() {
            return whatsapp;
        }
    }
}

package com.jaltedex.algofox.retrofit.ServiceResponse.Profile;

/**
 * Pairs a message string with a ReferCode that holds an int and a referral code string. Neither
 * object has setters, so both stay as they were constructed.
 */
public class GetReferCode {

    ReferCode data;
    String message;

    public GetReferCode(ReferCode data, String message) {
        this.data = data;
        this.message = message;
    }

    public ReferCode getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Non-static inner class, so it needs an enclosing GetReferCode instance to be created.
     */
    public class ReferCode{
         int idl;
         String referralCode;

        public ReferCode(int idl, String referralCode) {
            this.idl = idl;
            this.referralCode = referralCode;
        }

        public int getIdl() {
            return idl;
        }

        public String getReferralCode() {
            return referralCode;
        }
    }
}

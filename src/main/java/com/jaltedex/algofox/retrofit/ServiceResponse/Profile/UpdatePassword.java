package com.jaltedex.algofox.retrofit.ServiceResponse.Profile;

/**
 * Reply of the change-password call. data is non-null when the change succeeded.
 */
public class UpdatePassword {
    Object data;
    String message;

    public UpdatePassword(Object data, String message) {
        this.data = data;
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Request body of the change-password call. Static, so it is built without an UpdatePassword.
     */
    public static class UpdatePasswordMain {
        String currentPassword;
        String newPassword;
        String confirmPassword;

        public UpdatePasswordMain(String currentPassword, String newPassword, String confirmPassword) {
            this.currentPassword = currentPassword;
            this.newPassword = newPassword;
            this.confirmPassword = confirmPassword;
        }
    }
}

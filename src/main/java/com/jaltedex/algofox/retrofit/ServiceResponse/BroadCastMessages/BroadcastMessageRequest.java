/*
 * Request body holding one creation-date string, with a constructor and setter but no getter.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse.BroadCastMessages;

public class BroadcastMessageRequest {
    String dateCreated;

    public BroadcastMessageRequest(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }
}

/*
 * Response carrying a message string and a list of broadcast entries, each with an integer id,
 * text and creation date. Each field is set through a constructor and read through plain getters.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse.BroadCastMessages;

import java.util.List;

public class BroadCastMessageResponse {
    List<ResponseMain> data;
    String message;

    public BroadCastMessageResponse(List<ResponseMain> data, String message) {
        this.data = data;
        this.message = message;
    }

    public List<ResponseMain> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A non-static inner class, so creating one with new needs an enclosing
     * BroadCastMessageResponse instance.
     */
    public class ResponseMain{
        int id;
        String textMessage;
        /**
         * Kept as a raw string; nothing here parses or checks the date format.
         */
        String dateCreated;

        public ResponseMain(int id,String textMessage,String dateCreated){
            this.id = id;
            this.textMessage = textMessage;
            this.dateCreated = dateCreated;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTextMessage() {
            return textMessage;
        }

        public void setTextMessage(String textMessage) {
            this.textMessage = textMessage;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public void setDateCreated(String dateCreated) {
            this.dateCreated = dateCreated;
        }
    }
}

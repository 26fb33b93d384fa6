// Stand-in for the Facebook SDK's GameRequestContent: the message, title and recipients of a game
// request.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class GameRequestContent {
    private final String message;
    private final String title;
    private final List<String> recipients;

    private GameRequestContent(Builder builder) {
        message = builder.message;
        title = builder.title;
        recipients = new ArrayList<>(builder.recipients);
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Recipients that were never set give an empty list in this stub, where the SDK's content
     * returns null.
     */
    public List<String> getRecipients() {
        return recipients;
    }

    public static final class Builder {
        private String message;
        private String title;
        private final List<String> recipients = new ArrayList<>();

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients.clear();
            this.recipients.addAll(recipients);
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}

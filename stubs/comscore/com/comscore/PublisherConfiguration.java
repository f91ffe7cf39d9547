// Stand-in for comScore's PublisherConfiguration: a publisher id and secret and the usage-properties auto-update mode.
package com.comscore;

public final class PublisherConfiguration {
    private final String publisherId;
    private final String publisherSecret;
    private final int usagePropertiesAutoUpdateMode;

    private PublisherConfiguration(Builder builder) {
        publisherId = builder.publisherId;
        publisherSecret = builder.publisherSecret;
        usagePropertiesAutoUpdateMode = builder.usagePropertiesAutoUpdateMode;
    }

    public static final class Builder {
        private String publisherId;
        private String publisherSecret;
        private int usagePropertiesAutoUpdateMode;

        public Builder publisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public Builder publisherSecret(String publisherSecret) {
            this.publisherSecret = publisherSecret;
            return this;
        }

        public Builder usagePropertiesAutoUpdateMode(int mode) {
            this.usagePropertiesAutoUpdateMode = mode;
            return this;
        }

        public PublisherConfiguration build() {
            return new PublisherConfiguration(this);
        }
    }
}

// Stand-in for Fyber Marketplace's ImpressionData: the data of one impression, with its pricing (the value of
// the impression, in dollars).
package com.fyber.inneractive.sdk.external;

public class ImpressionData {
    private final Pricing pricing;

    public ImpressionData(Pricing pricing) {
        this.pricing = pricing;
    }

    public Pricing getPricing() {
        return pricing;
    }

    public static class Pricing {
        private final double value;

        public Pricing(double value) {
            this.value = value;
        }

        public double getValue() {
            return value;
        }
    }
}

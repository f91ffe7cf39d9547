// Stand-in for Fyber Marketplace's InneractiveUserConfig: what the host tells about its user (gender).
package com.fyber.inneractive.sdk.external;

public class InneractiveUserConfig {
    private Gender gender;

    public InneractiveUserConfig setGender(Gender gender) {
        this.gender = gender;
        return this;
    }

    public enum Gender {
        MALE,
        FEMALE
    }
}

package tech.jalvalor.core_sdk

import androidx.annotation.Keep

/**
 * Every value stays null until its setter is called, so null means not provided rather than false
 * or zero.
 */
object CrackleSettings {

    private var videoMuted: Boolean? = null
    private var age: Int? = null
    private var childUser: Boolean? = null
    private var gender: Gender? = null
    private var gdprConsent: Boolean? = null
    private var gdprConsentString: String? = null
    private var doNotTrackStatus: Boolean? = null

    /**
     * Kept so the constant names survive shrinking and stay readable by name.
     */
    @Keep
    enum class Gender {
        MALE,
        FEMALE,
        OTHER,
        UNKNOWN
    }

    @Keep
    fun getAge(): Int? = age

    @Keep
    fun getDoNotTrackStatus(): Boolean? = doNotTrackStatus

    @Keep
    fun getGdprConsent(): Boolean? = gdprConsent

    @Keep
    fun getGdprConsentString(): String? = gdprConsentString

    @Keep
    fun getGender(): Gender? = gender

    @Keep
    fun isChildUser(): Boolean? = childUser

    @Keep
    fun isVideoMuted(): Boolean? = videoMuted

    /**
     * No range check; any Int is stored as given.
     */
    @Keep
    fun setAge(age: Int) {
        this.age = age
    }

    @Keep
    fun setChildUser(isChild: Boolean) {
        childUser = isChild
    }

    @Keep
    fun setDoNotTrackStatus(status: Boolean) {
        doNotTrackStatus = status
    }

    @Keep
    fun setGdprConsent(consent: Boolean) {
        gdprConsent = consent
    }

    @Keep
    fun setGdprConsentString(consentString: String) {
        gdprConsentString = consentString
    }

    @Keep
    fun setGender(gender: Gender) {
        this.gender = gender
    }

    @Keep
    fun setMuteVideo(isMute: Boolean) {
        videoMuted = isMute
    }
}

/*
 * Holds process-wide user and privacy values that the publisher sets through the setter methods
 * and adapters read. Each value starts as null, meaning never set, and can only be changed through
 * its setter.
 */
package tech.jalvalor.core_sdk

import androidx.annotation.Keep

object CrackleSettings {

    /**
     * Adapters read the settings as properties, directly or through instance; Java sees the same
     * getters (getAge(), isChildUser(), ...) as before.
     */
    @get:Keep
    val instance: CrackleSettings get() = this

    @Keep
    var isVideoMuted: Boolean? = null
        private set

    @Keep
    var age: Int? = null
        private set

    @Keep
    var isChildUser: Boolean? = null
        private set

    @Keep
    var gender: Gender? = null
        private set

    @Keep
    var gdprConsent: Boolean? = null
        private set

    @Keep
    var gdprConsentString: String? = null
        private set

    @Keep
    var doNotTrackStatus: Boolean? = null
        private set

    @Keep
    enum class Gender {
        MALE,
        FEMALE,
        OTHER,
        UNKNOWN
    }

    @Keep
    fun setAge(age: Int) {
        this.age = age
    }

    @Keep
    fun setChildUser(isChild: Boolean) {
        isChildUser = isChild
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
        // The string is stored as given, with no check of its format.
        gdprConsentString = consentString
    }

    @Keep
    fun setGender(gender: Gender) {
        this.gender = gender
    }

    @Keep
    fun setMuteVideo(isMute: Boolean) {
        isVideoMuted = isMute
    }
}

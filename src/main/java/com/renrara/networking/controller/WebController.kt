/*
 * Holds relative paths as compile-time constants so that ServiceClient can concatenate them inside
 * annotation arguments. {section-api} is a placeholder filled by the @Path parameter of the same
 * name.
 */
package com.renrara.networking.controller

class WebController {
    companion object {
        public const val HOME_ = "api/v1/home"
        public const val HOME_MENU = "api/v1/menus"
        public const val SECTION_PAGE_ = "api/v1/{section-api}"
        public const val subSECTION_PAGE_ = "api/v1/{section-api}"
        public const val subadsCheck = "api/v1/india"

        public const val eMG_Bannner_testmode = "ad-banners/banners-test.json"
        public const val eMG_Bannner = "ad-banners/banners.json"

        const val info_termsofuse ="app/termsofuse"
        const val info_privacy ="app/privacy"
        const val info_com_guide ="app/community-guidelines"
        const val info_about_us ="app/aboutus"
    }
}

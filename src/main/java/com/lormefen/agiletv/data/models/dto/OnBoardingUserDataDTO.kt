/*
 * Holds the onboarding user record as the data layer receives it, with every field nullable, and
 * converts it into the domain OnboardingUserDataBO through transform. The nested Operator and Stb
 * types hold the operator and set-top-box parts of the record, and transform takes the domain
 * bossId from Operator.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.domain.model.OnboardingUserDataBO

data class OnBoardingUserDataDTO(

    private val callCenter: String?=null,

    val code: Int=0,

    private val dateAdd: Long?=null,

    private val email: String?=null,

    private val firstLogin: Long?=null,

    private val lastLogin: Long?=null,

    private val mac: String?=null,

    private val nif: String?=null,

    private val operator: Operator?=null,

    private val phone: String?=null,

    private val productId: String?=null,

    private val rakutenEnabled: Boolean?=null,

    private val isPremium: Boolean?=null,

    private val state: String?=null,


    private val stbs: List<Stb>?=null,

    private val username: String?=null,

    private val userId: String?=null,

    private val groupId: String?=null,

    private val provinceId: String?=null,

    private val userMulticastEnabled: Boolean?=null,

    private val userMulticastRequired: Boolean?=null,



    ) {
    data class Operator(
        val bossID: String?=null,
        private val bossName: String?=null,
        private val callCenter: String?=null,
        private val code: Int?=null
    )


    data class Stb(
        private val mac: String?=null,
        private val serial: String?=null,
        private val type: String?=null
    )

    /**
     * Replaces each null with a fixed default so every value passed to OnboardingUserDataBO is
     * non-null: missing strings become "" and missing flags become false. For example,
     * rakutenEnabled = null gives false, while true stays true.
     */
    fun transform(): OnboardingUserDataBO{


        /**
         * bossId falls back to "" both when operator is null and when operator exists but its
         * bossID is null. The userMulticast flags are passed on under the names multicastEnabled
         * and multicastRequired.
         */
        return OnboardingUserDataBO(
            callCenter = callCenter?:"",
            email = email?:"",
            mac = mac?:"",
            nif = nif?:"",
            phone = phone?:"",
            productId = productId?:"",
            rakutenEnabled = rakutenEnabled?:false,
            isPremium = isPremium?:false,
            state = state?:"",
            username = username?:"",
            userId = userId?:"",
            bossId = this.operator?.bossID?:"",
            groupId = groupId?:"",
            provinceId = provinceId?:"",
            multicastEnabled = userMulticastEnabled?:false,
            multicastRequired = userMulticastRequired?:false
        )
    }



}

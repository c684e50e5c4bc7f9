/*
 * Holds an onboarding promo's name, image URL and button text, each nullable.
 */
package com.lormefen.agiletv.domain.model

data class OnboardingPromoBO(
    val name: String?,
    val imgUrl: String?,
    val buttonTxt: String?
)

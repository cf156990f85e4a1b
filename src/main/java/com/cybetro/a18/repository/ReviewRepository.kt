/*
 * Posts a business and order review, doubling the rating so a 4 is sent as 8.
 */
package com.cybetro.a18.repository

import com.cybetro.a18.rest.apis.ApiReview

class ReviewRepository {

    fun sendReview(
        businessUid: String?, orderUid: String?,
        rate: Int, message: String
    ) {
        ApiReview.api.postReview(
            businessUid, orderUid, ApiReview.ReviewRequest(rate * 2, message)
        ).execute()
    }
}

package com.brirario.api;

import rx.Observable;

public class RateRequests {

    /**
     * A like or an unlike of one rating, as the server counts them.
     */
    public static Observable<String> toggleRateLike(boolean like, String userId, String rateDataId) {
        return like ? ApiClient.getRateService().likeRate(userId, rateDataId)
                : ApiClient.getRateService().unlikeRate(userId, rateDataId);
    }
}
